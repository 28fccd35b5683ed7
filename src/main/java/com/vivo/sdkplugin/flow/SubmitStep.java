/*
 * Sends the order to UnionManager as a command and reacts to the status reported back. execute
 * copies the order number, app id, signature and user id from PayData into RequestParams. It then
 * registers an anonymous listener, and the step finishes only when that listener sees status 0.
 */
package com.vivo.sdkplugin.flow;

import android.app.Activity;

import com.vivo.sdkplugin.PayData;
import com.vivo.sdkplugin.callback.PayStatusListener;
import com.vivo.sdkplugin.request.RequestParams;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.session.UnionManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import stringguard.runtime.core.codec.decode.StringDecryptor;
import stringguard.runtime.core.codec.decode.TextDecryptor;

public class SubmitStep implements PayStep {
    @Override
    public void execute(final PayContext data) {
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 197), StringDecryptor.decryptString(new byte[]{}, 31));
        // The cast requires a PayData. ValidateStep rejects empty values for the four fields read
        // below, though nothing here checks them again.
        final PayData payData = (PayData) data;
        String pkg = payData.getActivity().getPackageName();
        RequestParams params = new RequestParams();
        HashMap<String, String> map = new HashMap<>();
        String orderNo = payData.getOrderNo();
        String orderNoName = TextDecryptor.decryptString(new byte[]{}, 31);
        map.put(orderNoName, orderNo);
        String appId = payData.getAppId();
        String appIdName = TextDecryptor.decryptString(new byte[]{}, 242);
        map.put(appIdName, appId);
        String signature = payData.getSignature();
        String signatureName = TextDecryptor.decryptString(new byte[]{}, 35);
        map.put(signatureName, signature);

        String userId = payData.getUserId();
        String userIdName = TextDecryptor.decryptString(new byte[]{}, 99);
        map.put(userIdName, userId);
        params.setParams(map);
        // The listener captures payData, which is why payData is declared final.
        PayStatusListener listener = new PayStatusListener() {
            @Override
            public void onPayStatus(int status) {
                if (status == 0) {
                    payData.finish();
                } else if (status == -500) {
                    Activity activity = payData.getActivity();
                    HashMap<String, String> jumpParams = new HashMap<>();
                    jumpParams.put(StringDecryptor.decryptString(new byte[]{}, 184), String.valueOf(1002));
                    jumpParams.put(StringDecryptor.decryptString(new byte[]{}, 90), TextDecryptor.decryptString(new byte[]{}, 93));
                    JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(TextDecryptor.decryptString(new byte[]{}, 147), jumpParams), activity.getPackageName(), jumpParams);
                } else {
                    // Any other status is reported through the PayData's callback; for example,
                    // status 2 becomes verifyFailed(2).
                    payData.getCallback().verifyFailed(status);
                }

            }
        };
        UnionManager.getInstance().sendCommandWithMessageListener(params, listener, pkg);
    }
}
