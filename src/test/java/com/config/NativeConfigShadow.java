package com.config;

import com.sdkbridge.NativeBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Binds ConfigStore's JNI call to the native library's stand-in (robolectric.properties names it). */
@Implements(ConfigStore.class)
public class NativeConfigShadow {
    @Implementation
    protected static String leiOoV(String key) {
        return NativeBridge.getValue(key);
    }
}
