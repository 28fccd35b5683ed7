/*
 * Checks that PayData holds the fields SubmitStep reads: a non-empty order number, app id,
 * signature and user id, plus a non-null activity and callback. On success the context is
 * finished. On failure AuthManager is told with code 100, and finish is not called.
 */
package com.vivo.sdkplugin.flow;

import android.text.TextUtils;

import com.vivo.sdkplugin.PayData;
import com.vivo.unionsdk.session.AuthManager;
import com.vivo.unionsdk.utils.LOG;

import stringguard.runtime.core.codec.decode.StringDecryptor;
import stringguard.runtime.core.codec.decode.TextDecryptor;

public class ValidateStep implements PayStep {
    @Override
    public void execute(PayContext data) {
        String code = TextDecryptor.decryptString(new byte[]{}, 31);
        LOG.d(code
                , StringDecryptor.decryptString(new byte[]{}, 195));
        PayData payData = (PayData) data;
        String errorMsg = "";
        // The chain stops at the first failed check, so only one reason is logged. For example, an
        // empty order number together with a null activity reports only the order number.
        if (TextUtils.isEmpty(payData.getOrderNo())) {
            errorMsg = TextDecryptor.decryptString(new byte[]{}, 12);
        } else if (payData.getActivity() == null) {
            errorMsg = StringDecryptor.decryptString(new byte[]{}, 194);
        } else if (payData.getCallback() == null) {
            errorMsg = TextDecryptor.decryptString(new byte[]{}, 223);
        } else if (TextUtils.isEmpty(payData.getAppId())) {
            errorMsg = StringDecryptor.decryptString(new byte[]{}, 84);
        } else if (TextUtils.isEmpty(payData.getSignature())) {
            errorMsg = TextDecryptor.decryptString(new byte[]{}, 14);
        } else if (TextUtils.isEmpty(payData.getUserId())) {
            errorMsg = TextDecryptor.decryptString(new byte[]{}, 167);
        }

        // An errorMsg still empty here means no branch above assigned a message.
        if (TextUtils.isEmpty(errorMsg)) {
            LOG.i(TextDecryptor.decryptString(new byte[]{}, 60), TextDecryptor.decryptString(new byte[]{}, 66));
            data.finish();
        } else {
            LOG.i(TextDecryptor.decryptString(new byte[]{}, 19), StringDecryptor.decryptString(new byte[]{}, 18) + errorMsg);
            AuthManager.getInstance().onAuthFailed(100);
        }
    }
}
