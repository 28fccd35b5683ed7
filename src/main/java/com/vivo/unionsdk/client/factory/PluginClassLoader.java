/*
 * Dex class loader for the plugin client. Class names with one configured prefix go straight to a
 * fallback loader. Every other name first goes through normal DexClassLoader lookup, and any
 * failure there is logged and retried on the fallback loader.
 */
package com.vivo.unionsdk.client.factory;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

import app.crypto.StringDecoder;

public class PluginClassLoader extends DexClassLoader {
    private ClassLoader outLoader;

    public void setFallbackLoader(ClassLoader fallbackLoader) {
        this.outLoader = fallbackLoader;
    }

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath,
                             ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    /**
     * The prefix shortcut applies only when a fallback loader has been set and the name is
     * non-empty; otherwise normal lookup runs first.
     */
    @Override
    public Class<?> loadClass(String cls, boolean resolve)
            throws ClassNotFoundException {
        // 指定前缀的类交给外部加载器
        if (outLoader != null && !TextUtils.isEmpty(cls) && cls.startsWith(StringDecoder.decode(new byte[]{}, 29))) {
            return outLoader.loadClass(cls);
        }
        // super.loadClass uses the standard parent-first delegation before searching this dex.
        // Catching Throwable also lets linkage errors fall through to the fallback loader.
        try {
            final Class<?> cls1 = super.loadClass(cls, resolve);
            return cls1;
        } catch (Throwable e) {
            LOG.d(StringDecoder.decode(new byte[]{}, 74),
                    StringDecoder.decode(new byte[]{}, 215) + cls);
        }

        return outLoader.loadClass(cls);
    }
}
