/*
 * A pay flow step that asks AuthManager whether the installed client has a required ability. If it
 * does, the context's finish is called. Otherwise the user is sent to a client activity instead.
 */
package com.vivo.sdkplugin.flow;

import android.app.Activity;

import com.vivo.sdkplugin.PayData;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.session.AuthManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import stringguard.runtime.core.codec.decode.StringDecryptor;
import stringguard.runtime.core.codec.decode.TextDecryptor;

public class FallbackStep implements PayStep {
    /**
     * Casts the context to PayData, so a context of any other type fails with ClassCastException.
     * The same map is used both for the URL's query and as the extras passed to
     * jumpToClientActivity.
     */
    private void jumpToClient(PayContext data) {
        Activity activity = ((PayData) data).getActivity();
        HashMap<String, String> jumpParams = new HashMap<>();
        jumpParams.put(TextDecryptor.decryptString(new byte[]{}, 201), String.valueOf(1002));
        jumpParams.put(StringDecryptor.decryptString(new byte[]{}, 137), StringDecryptor.decryptString(new byte[]{}, 0));
        JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(StringDecryptor.decryptString(new byte[]{}, 7), jumpParams), activity.getPackageName(), jumpParams);
    }

    @Override
    public void execute(PayContext data) {
        LOG.d(TextDecryptor.decryptString(new byte[]{}, 89), StringDecryptor.decryptString(new byte[]{}, 114));
        boolean legal = AuthManager.getInstance().checkApkAbility2(TextDecryptor.decryptString(new byte[]{}, 22));
        if (legal) {
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 112), TextDecryptor.decryptString(new byte[]{}, 174));
            data.finish();
        } else {
            LOG.d(TextDecryptor.decryptString(new byte[]{}, 115), StringDecryptor.decryptString(new byte[]{}, 12));
            // finish is not called on this path.
            jumpToClient(data);
        }
    }
}
