package com.vivo.advv.vaf.virtualview.core;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the VirtualView engine's cache of a template's views: the attributes bound to expressions, to be set once the data comes. */
public class ViewCache {
    private final List<Object[]> bindings = new ArrayList<>();

    public void put(ViewBase view, int key, String expression, int type) {
        bindings.add(new Object[]{view, key, expression, type});
    }
}
