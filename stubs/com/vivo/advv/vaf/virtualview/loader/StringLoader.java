package com.vivo.advv.vaf.virtualview.loader;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the VirtualView engine's string table: each attribute name gets its own id, made on first ask when asked to. */
public class StringLoader {
    private final Map<String, Integer> ids = new HashMap<>();

    public synchronized int getStringId(String name, boolean create) {
        Integer id = ids.get(name);
        if (id == null && create) {
            id = ids.size() + 1;
            ids.put(name, id);
        }
        return id != null ? id : 0;
    }
}
