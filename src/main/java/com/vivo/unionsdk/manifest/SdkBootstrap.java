/*
 * Holds two startup checks. The first runs ManifestCheckTask on a worker thread. The second
 * compares the canonical names of ISdkClient and IClientPolicy against fixed strings.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.session.UnionManager;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class SdkBootstrap {
    public static void startWorkerIfEnabled(Context context) {
        // The task starts only when UnionManager reports self-check on and isDynamicEnv is false;
        // otherwise the method does nothing.
        if (UnionManager.getInstance().isSelfCheck() && !Helpers.isDynamicEnv()) {
            LOG.i(StringDecrypter.decryptString(new byte[0], 242), StringDecoder.decode(new byte[0], 72) + Helpers.isDynamicEnv());
            ThreadUtils.runOnWorkerThread(new ManifestCheckTask(context));
        }
    }

    public static void verifyInterfaces() {
        // Both names must match, so renaming or moving either interface makes this throw a
        // RuntimeException.
        boolean y = TextUtils.equals(StringDecoder.decode(new byte[0], 231), ISdkClient.class.getCanonicalName()) && TextUtils.equals(StringDecrypter.decryptString(new byte[0], 92), IClientPolicy.class.getCanonicalName());
        if (!y) {
            throw new RuntimeException(StringDecrypter.decryptString(new byte[0], 118));
        }
    }
}
