/*
 * Binds annotated fields of a subclass to a SharedPreferences file through reflection. The file
 * name comes from the nearest PrefFile annotation and the constructor's name, and each PrefField
 * field maps to one key and one group. readAll builds the key table on first use, snapshots each
 * field's current value as its default and loads stored values into the fields, and does this only
 * once per instance. apply and commit read the fields back and write them, all of them or one
 * group, and write nothing until readAll has built the table. String fields in the encrypt group
 * are AES-encrypted on write and decrypted on read.
 */
package com.vivo.httpdns.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import com.vivo.httpdns.device.AesCrypto;
import com.vivo.httpdns.log.HttpDnsLogger;

public abstract class PreferenceBinder {

    private static final String TAG = null;

    /**
     * Guards readAll, apply and commit so a load and a write-back on the same instance never
     * interleave.
     */
    private final Object mLock = new Object();

    private static final int TYPE_Un_know = 0;
    private static final int TYPE_String = 1;
    private static final int TYPE_boolean = 2;
    private static final int TYPE_short = 3;
    private static final int TYPE_int = 4;
    private static final int TYPE_long = 5;
    private static final int TYPE_float = 6;
    private static final int TYPE_StringSet = 7;

    private static final int GROUP_ALL = -1;
    private static final int GROUP_PRIORITY = 0;
    public static final int GROUP_ENCRYPT = 1;

    public Context mContext;
    private SharedPreferences mPreference;
    private String mFileName;
    /**
     * Set once readAll has loaded the fields; after that readAll returns at once, even with
     * forceDefault.
     */
    private boolean mFetchDefaultValue;

    /**
     * Null until the first readAll; update checks this to decide whether anything can be written.
     */
    private Map<String, FieldInfo> mKeyValues;


    /**
     * With annotation value "dns" and a non-empty name, the file is "dns", a separator and the
     * name; with no name it is "dns"; with only a name it is the name alone. If both are empty the
     * constructor throws.
     */
    public PreferenceBinder(Context context, String name) {
        mContext = context;
        mFetchDefaultValue = false;
        String entryName = getEntryName();
        if (!TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(entryName)) {
                mFileName = entryName + StringDecrypter.decryptString(new byte[]{}, 117) + name;
            } else {
                mFileName = name;
            }
        } else {
            mFileName = entryName;
        }
        if (TextUtils.isEmpty(mFileName)) {
            throw new IllegalAccessError(StringDecrypter.decryptString(new byte[]{}, 64));
        }
        mPreference = mContext.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
    }

    /**
     * Leaves the context and preference file unset.
     */
    public PreferenceBinder() {
    }

    /**
     * Any reflection failure is swallowed, so an unreadable field reads as null.
     */
    private Object get(Field field) {
        Object obj = null;
        try {
            field.setAccessible(true);
            obj = field.get(this);
        } catch (Throwable t) {}
        return obj;
    }

    private void set(Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(this, value);
        } catch (Throwable t) {}
    }

    /**
     * Types are compared exactly, so Integer, HashSet or any other class is rejected with an
     * exception when the key table is built.
     */
    private int getClassType(Class<?> t) {
        int type;
        if (t == String.class) {
            type = TYPE_String;
        } else if (t == boolean.class) {
            type = TYPE_boolean;
        } else if (t == short.class) {
            type = TYPE_short;
        } else if (t == int.class) {
            type = TYPE_int;
        } else if (t == long.class) {
            type = TYPE_long;
        } else if (t == float.class) {
            type = TYPE_float;
        } else if (t == Set.class) {
            type = TYPE_StringSet;
        } else {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 16) + t.getName());
        }
        return type;
    }

    /**
     * The default is unboxed for primitive types, so it must be non-null there; the field snapshot
     * taken in readAll supplies it.
     */
    private Object read(String key, int proxyType, Object defaultValue) {
        Object obj = null;
        switch (proxyType) {
            case TYPE_String:
                obj = mPreference.getString(key, (String) defaultValue);
                break;

            case TYPE_boolean:
                obj = mPreference.getBoolean(key, (Boolean) defaultValue);
                break;

            case TYPE_short:
                // Shorts are stored as ints: read as an int and narrowed here, matching write
                // below.
                obj = (short) mPreference.getInt(key, (Short) defaultValue);
                break;

            case TYPE_int:
                try {
                    obj = mPreference.getInt(key, (Integer) defaultValue);
                } catch (ClassCastException e) {
                    if (HttpDnsLogger.internalLogEnabled) {
                        String msg = StringDecoder.decode(new byte[]{}, 62) + key + StringDecoder.decode(new byte[]{}, 88) + proxyType;
                        HttpDnsLogger.infoWithThrowable(StringDecoder.decode(new byte[]{}, 53), msg, e);
                    }
                    long dl = 0;
                    if (defaultValue instanceof Integer)
                        dl = (Integer) defaultValue;
                    else if (defaultValue instanceof Long)
                        dl = (Long) defaultValue;
                    obj = mPreference.getLong(key, dl);
                }
                break;

            case TYPE_long:
                try {
                    obj = mPreference.getLong(key, (Long) defaultValue);
                } catch (ClassCastException e) {
                    if (HttpDnsLogger.internalLogEnabled) {
                        String msg = StringDecrypter.decryptString(new byte[]{}, 44) + key + StringDecrypter.decryptString(new byte[]{}, 14) + proxyType;
                        HttpDnsLogger.infoWithThrowable(StringDecrypter.decryptString(new byte[]{}, 134), msg, e);
                    }
                    int dl = 0;
                    if (defaultValue instanceof Long)
                        dl = ((Long) defaultValue).intValue();
                    else if (defaultValue instanceof Integer)
                        dl = (Integer) defaultValue;
                    obj = mPreference.getInt(key, dl);
                }
                break;

            case TYPE_float:
                obj = mPreference.getFloat(key, (Float) defaultValue);
                break;

            case TYPE_StringSet:
                obj = mPreference.getStringSet(key, (Set<String>) defaultValue);
                break;
        }
        return obj;
    }

    private void write(SharedPreferences.Editor editor, String key, int proxyType, Object value) {
        switch (proxyType) {
            case TYPE_String:
                editor.putString(key, (String) value);
                break;

            case TYPE_boolean:
                editor.putBoolean(key, (Boolean) value);
                break;

            case TYPE_short:
            case TYPE_int:
                // Both widths go through Number.intValue, so a short field and an int field share
                // one storage format.
                editor.putInt(key, ((Number) value).intValue());
                break;

            case TYPE_long:
                editor.putLong(key, (Long) value);
                break;

            case TYPE_float:
                editor.putFloat(key, (Float) value);
                break;

            case TYPE_StringSet:
                editor.putStringSet(key, (Set<String>) value);
                break;
        }
    }

    /**
     * group GROUP_ALL writes every mapped field; any other value writes only fields whose
     * annotation has that group. The returned editor is not yet applied.
     */
    private SharedPreferences.Editor update(int group) {
        if (mKeyValues != null) {
            SharedPreferences.Editor editor = mPreference.edit();
            for (Map.Entry<String, FieldInfo> entry : mKeyValues.entrySet()) {
                String key = entry.getKey();
                FieldInfo info = entry.getValue();
                if (group != GROUP_ALL && info.group != group) {
                    continue;
                }
                Object obj = get(info.field);
                // Only non-null String fields in the encrypt group take this path; other types in
                // that group are written as plain values.
                if (obj != null && info.group == GROUP_ENCRYPT && info.type == TYPE_String) {
                    // An empty encrypted string is not written at all, so the value already stored
                    // under that key stays.
                    if (TextUtils.isEmpty((String) obj)) {
                        continue;
                    }
                    try {
                        obj = AesCrypto.encrypt((String) obj,
                                StringDecrypter.decryptString(new byte[]{}, 38),
                                StringDecoder.decode(new byte[]{}, 21));
                        write(editor, key, info.type, obj);
                    } catch (Exception e) {
                        if (HttpDnsLogger.internalLogEnabled) {
                            String msg = StringDecoder.decode(new byte[]{}, 72) + info.field.getName();
                            HttpDnsLogger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 175), msg, e);
                        }
                    }
                } else {
                    write(editor, key, info.type, obj);
                }
            }
            return editor;
        }
        return null;
    }

    /**
     * Writes asynchronously through Editor.apply; returns nothing, so failures are not reported.
     */
    public void apply() {
        apply(GROUP_ALL);
    }

    public void apply(int group) {
        synchronized (mLock) {
            SharedPreferences.Editor editor = update(group);
            if (editor != null) {
                editor.apply();
            }
        }
    }

    public boolean commit() {
        return commit(GROUP_ALL);
    }

    /**
     * Writes synchronously and returns the editor's result, or false when readAll has not yet
     * built the key table.
     */
    public boolean commit(int group) {
        synchronized (mLock) {
            SharedPreferences.Editor editor = update(group);
            if (editor != null) {
                return editor.commit();
            }
        }
        return false;
    }

    public PreferenceBinder readAll() {
        return readAll(false);
    }

    /**
     * With forceDefault, or when no default is stored yet, the field's current value becomes the
     * default passed to read.
     */
    public PreferenceBinder readAll(boolean forceDefault) {
        synchronized (mLock) {
            if (mKeyValues == null) {
                mKeyValues = initKeyParams();
            }

            if (!mFetchDefaultValue) {
                for (Map.Entry<String, FieldInfo> entry : mKeyValues.entrySet()) {
                    String key = entry.getKey();
                    FieldInfo info = entry.getValue();
                    if (forceDefault || info.value == null) {
                        info.setValue(get(info.field));
                    }
                    Object obj = read(key, info.type, info.value);
                    // When the key is absent, SharedPreferences hands back the default object
                    // itself, so this identity check keeps the plaintext default from being
                    // decrypted; only a stored string differing from it is decrypted.
                    if (obj != null && obj != info.value && info.group == GROUP_ENCRYPT && info.type == TYPE_String) {
                        try {
                            obj = AesCrypto.decrypt((String) obj,
                                    StringDecoder.decode(new byte[]{}, 76),
                                    StringDecoder.decode(new byte[]{}, 58));
                            set(info.field, obj);
                        } catch (Exception e) {
                            // On a decryption failure the field keeps its current value and only a
                            // log line is written.
                            if (HttpDnsLogger.internalLogEnabled) {
                                String msg;
                                try {
                                    msg = StringDecoder.decode(new byte[]{}, 214);
                                } catch (Throwable th) {
                                    throw new IllegalMonitorStateException();
                                }
                                HttpDnsLogger.errorWithThrowable(msg,
                                        StringDecoder.decode(new byte[]{}, 151) + info.field.getName(), e);
                            }
                        }
                    } else {
                        set(info.field, obj);
                    }
                }
                // Marks the instance as loaded so later calls skip the whole read loop.
                mFetchDefaultValue = true;
            }
        }
        return this;
    }


    @Override
    public String toString() {
        return toStringInner(false);
    }


    /**
     * Walks from the runtime class toward, but not into, PreferenceBinder, so the annotation on
     * the most derived class wins; no annotation yields an empty string.
     */
    private String getEntryName() {
        Class<?> cls = getClass();
        do {
            if (cls.isAnnotationPresent(PrefFile.class)) {
                PrefFile prefFile = cls.getAnnotation(PrefFile.class);
                if (prefFile != null) {
                    return prefFile.value();
                }
            }
            cls = cls.getSuperclass();
        } while (cls != null && cls != PreferenceBinder.class);
        return "";
    }


    /**
     * Collects PrefField fields from the runtime class and each superclass below PreferenceBinder.
     * Fields with an empty key are ignored, a key declared twice anywhere in the hierarchy throws,
     * and an unsupported field type throws through getClassType.
     */
    private Map<String, FieldInfo> initKeyParams() {
        Class<?> cls = getClass();
        Map<String, FieldInfo> keyValues = new HashMap<>();
        do {
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(PrefField.class)) {
                    PrefField annotation = field.getAnnotation(PrefField.class);
                    String key = annotation.value();
                    int group = annotation.group();
                    if (!TextUtils.isEmpty(key)) {
                        if (keyValues.containsKey(key)) {
                            throw new IllegalArgumentException(StringDecrypter.decryptString(new byte[]{}, 172) + key + StringDecoder.decode(new byte[]{}, 252));
                        }
                        int type = getClassType(field.getType());
                        keyValues.put(key, new FieldInfo(group, field, type, null));
                    }
                }
            }
            cls = cls.getSuperclass();
        } while (cls != null && cls != PreferenceBinder.class);
        return keyValues;
    }


    /**
     * simple omits each entry's key and the file name; both forms list fields in hash map order
     * and show nothing until readAll has built the table.
     */
    private String toStringInner(boolean simple) {
        StringBuilder sb = new StringBuilder(StringDecrypter.decryptString(new byte[]{}, 19));
        if (mKeyValues != null) {
            for (Map.Entry<String, FieldInfo> entry : mKeyValues.entrySet()) {
                String key = entry.getKey();
                FieldInfo info = entry.getValue();
                sb.append(info.field.getName());
                if (!simple) {
                    sb.append(StringDecoder.decode(new byte[]{}, 173));
                    sb.append(key);
                }
                sb.append(StringDecoder.decode(new byte[]{}, 44));
                Object obj = get(info.field);
                if (!(obj instanceof Set)) {
                    sb.append(obj);
                } else {
                    sb.append(obj.toString());
                }
                sb.append(StringDecoder.decode(new byte[]{}, 25));
            }
        }
        sb.append(StringDecrypter.decryptString(new byte[]{}, 246));
        if (!simple) {
            sb.append(StringDecoder.decode(new byte[]{}, 32));
            sb.append(mFileName);
            sb.append(StringDecrypter.decryptString(new byte[]{}, 107));
        }
        return sb.toString();
    }

    public String toSimpleString() {
        return toStringInner(true);
    }


    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.TYPE})
    public @interface PrefFile {
        String value() default "";
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface PrefField {
        String value() default "";

        int group() default GROUP_PRIORITY;
    }


    /**
     * Per-key binding: the field, its storage type code, its group, and the default snapshot used
     * as the fallback for reads.
     */
    public static class FieldInfo {

        private final int group;
        private final Field field;
        private final int type;
        private Object value;

        private FieldInfo(int group, Field field, int type, Object value) {
            this.group = group;
            this.field = field;
            this.type = type;
            this.value = value;
        }

        public Object setValue(Object value) {
            this.value = value;
            return value;
        }

    }

}
