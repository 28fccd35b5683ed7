package com.config;

import com.sdkbridge.NativeBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds ConfigStore's JNI call to the native library's stand-in (robolectric.properties names it);
 * a test may set the library's values in {@link #values}.
 */
@Implements(ConfigStore.class)
public class NativeConfigShadow {

    public static final Map<String, String> values = new HashMap<>();

    @Implementation
    protected static String leiOoV(String key) {
        return values.containsKey(key) ? values.get(key) : NativeBridge.getValue(key);
    }
}
