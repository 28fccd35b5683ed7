/*
 * Stand-in for MMKV (com.tencent:mmkv), whose native library can't load on a JVM: each instance keeps
 * its values in memory and writes them to a file under the root directory. Only the members the app
 * calls.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class MMKV {

    private static final Map<String, MMKV> INSTANCES = new HashMap<>();
    private static String rootDir;

    private final File file;
    private final HashMap<String, Object> values;

    @SuppressWarnings("unchecked")
    private MMKV(File file) {
        this.file = file;
        HashMap<String, Object> loaded = new HashMap<>();
        if (file != null && file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                loaded = (HashMap<String, Object>) in.readObject();
            } catch (Exception ignored) {
            }
        }
        values = loaded;
    }

    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        rootDir = dir.getAbsolutePath();
        return rootDir;
    }

    public static String getRootDir() {
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default", 1);
    }

    public static synchronized MMKV mmkvWithID(String id, int mode) {
        MMKV kv = INSTANCES.get(id);
        if (kv == null) {
            // Before initialize() the root directory is null, so this gives an in-memory instance
            // that saves nothing, unlike MMKV, which throws IllegalStateException. The mode
            // argument is ignored.
            kv = new MMKV(rootDir == null ? null : new File(rootDir, id));
            INSTANCES.put(id, kv);
        }
        return kv;
    }

    private synchronized MMKV put(String key, Object value) {
        values.put(key, value);
        return save();
    }

    private synchronized MMKV save() {
        if (file != null) {
            // Every write rewrites the whole map as a Java-serialized HashMap, not in MMKV's own
            // file format, and a failed write is dropped silently.
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(values);
            } catch (Exception ignored) {
            }
        }
        return this;
    }

    private synchronized Object get(String key, Object defValue) {
        Object value = values.get(key);
        return value != null && value.getClass() == defValue.getClass() ? value : defValue;
    }

    public MMKV putString(String key, String value) {
        return put(key, value);
    }

    public synchronized String getString(String key, String defValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defValue;
    }

    public MMKV putInt(String key, int value) {
        return put(key, value);
    }

    public int getInt(String key, int defValue) {
        return (Integer) get(key, defValue);
    }

    public MMKV putLong(String key, long value) {
        return put(key, value);
    }

    public long getLong(String key, long defValue) {
        return (Long) get(key, defValue);
    }

    public MMKV putFloat(String key, float value) {
        return put(key, value);
    }

    public float getFloat(String key, float defValue) {
        return (Float) get(key, defValue);
    }

    public MMKV putBoolean(String key, boolean value) {
        return put(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return (Boolean) get(key, defValue);
    }

    public synchronized boolean contains(String key) {
        return values.containsKey(key);
    }

    public synchronized void remove(String key) {
        values.remove(key);
        save();
    }

    public synchronized void clearAll() {
        values.clear();
        save();
    }

    public int importFromSharedPreferences(SharedPreferences preferences) {
        Map<String, ?> all = preferences.getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            if (entry.getValue() != null) {
                put(entry.getKey(), entry.getValue());
            }
        }
        return all.size();
    }
}
