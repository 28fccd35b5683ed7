/*
 * Parses a payment result code from callback parameters and forwards it to UnionManager as a
 * message event, but only when doExec is called with success set to true.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.session.UnionManager;
import com.vivo.unionsdk.utils.LOG;

import stringguard.runtime.core.codec.decode.StringDecryptor;
import stringguard.runtime.core.codec.decode.TextDecryptor;

public class PayResultCallback extends Callback {
    public PayResultCallback() {
        super(50202);
    }

    @Override
    public void doExec(Context context, boolean success) {
        if (success) {
            // 103 is reported if an error other than an Exception interrupts the parsing
            int resultCode = 103;
            try {
                String code = getParam(TextDecryptor.decryptString(new byte[]{}, 216));
                String tag = getParam(StringDecryptor.decryptString(new byte[]{}, 83));
                String tag1 = TextDecryptor.decryptString(new byte[]{}, 29);
                LOG.d(tag1, StringDecryptor.decryptString(new byte[]{}, 137) + code + TextDecryptor.decryptString(new byte[]{}, 37) + tag);
                // Integer.valueOf throws NumberFormatException for a null or non-numeric value,
                // which sends control to the catch. For example, a value of 7 is dispatched as 7,
                // while abc becomes 104.
                resultCode = Integer.valueOf(tag);
            } catch (Exception e) {
                String errorTag = TextDecryptor.decryptString(new byte[]{}, 106);
                resultCode = 104;
                LOG.e(errorTag, StringDecryptor.decryptString(new byte[]{}, 231) + e);
            } finally {
                // Runs on every path once success is true, so exactly one event is dispatched per
                // call.
                UnionManager.getInstance().dispatchMessageEvent(resultCode);
            }
        }
    }
}
