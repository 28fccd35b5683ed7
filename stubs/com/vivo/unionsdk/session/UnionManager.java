/*
 * Stand-in for the union SDK's link to the phone maker's service app (its sign-in, pay and
 * genuine-copy services), which can't be had. Sign-in and payments hand on to the facade stand-in
 * (VivoUnionSDK: not signed in, unpaid). The genuine-copy server always refuses: each of its
 * requests is answered by a reply that grants nothing, delivered to the SDK's reply handlers (the
 * pay result and the pay order) as the service app's replies are.
 */
package com.vivo.unionsdk.session;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.callback.PayStatusListener;
import com.vivo.sdkplugin.report.AdReportRequest;
import com.vivo.sdkplugin.request.PayRequest;
import com.vivo.sdkplugin.request.RequestParams;
import com.vivo.unionsdk.activitytrack.ActivityTracker;
import com.vivo.unionsdk.client.factory.SdkClientManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.utils.LOG;

public class UnionManager {

    private static final String TAG = "UnionManager";
    /** The service app's replies: a pay result (PayResultCallback) and a pay order (PayInfoCallback2). */
    private static final int PAY_RESULT_REPLY = 50202;
    private static final int PAY_INFO_REPLY = 50203;

    private static final UnionManager instance = new UnionManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PayStatusListener messageListener;
    private PayInfoCallback payListener;
    private VivoPayCallback payCallback;

    public static UnionManager getInstance() {
        return instance;
    }

    public static int getAppTypeFor(Context context, String packageName) {
        return SdkClientManager.getAppType(SdkClientManager.getInstance());
    }

    private void refuse(final int reply) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CommandClient.getInstance().onReceiveServerCommand(reply, "{}", true);
            }
        });
    }

    public void sendCommandWithMessageListener(RequestParams params, PayStatusListener listener, String packageName) {
        messageListener = listener;
        refuse(PAY_RESULT_REPLY);
    }

    public void requestPayInfo(PayRequest request, PayInfoCallback callback, String packageName) {
        payListener = callback;
        refuse(PAY_INFO_REPLY);
    }

    public void dispatchMessageEvent(int status) {
        if (messageListener != null) {
            messageListener.onPayStatus(status);
        }
    }

    public void notifyPayListener(VivoPayInfo payInfo) {
        if (payListener != null) {
            payListener.onPayInfo(payInfo);
        }
    }

    public void clearMessageListener() {
        messageListener = null;
    }

    public void clearPayListener() {
        payListener = null;
    }

    public void login(Activity activity) {
        VivoUnionSDK.login(activity);
    }

    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        payCallback = callback;
        VivoUnionSDK.payV2(activity, payInfo, callback);
    }

    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int paymentQuickType) {
        payV2(activity, payInfo, callback);
    }

    private void answerPay(int code, OrderResultInfo result) {
        if (payCallback != null) {
            payCallback.onVivoPayResult(code, result);
            payCallback = null;
        }
    }

    public void notifyPayResult(OrderResultInfo result, boolean async) {
        answerPay(0, result);
    }

    public void notifyPayCancel(OrderResultInfo result, boolean async, boolean byUser) {
        answerPay(-1, result);
    }

    public void notifyPayResultWithCode(OrderResultInfo result, String code, boolean async) {
        int value;
        try {
            value = Integer.parseInt(code);
        } catch (Exception e) {
            value = -1;
        }
        answerPay(value, result);
    }

    public void notifyPayResult(int code, OrderResultInfo result, VivoPayCallback callback) {
        callback.onVivoPayResult(code, result);
    }

    public void loginAccount(AdReportRequest account) {
        AccountSessionManager.getInstance().setLoginResult(account);
        AccountSessionManager.getInstance().notifyLoginResult(0, account, -1);
    }

    public void notifyFailure(String reason) {
        AccountSessionManager.getInstance().notifyLoginResult(1, null, -1);
    }

    public void onSdkInitStart(String reason) {
        LOG.i(TAG, "service app: " + reason);
    }

    public String getUserId() {
        AdReportRequest account = AccountSessionManager.getInstance().getLoginResult();
        return account == null ? "" : account.getPreferredId();
    }

    public Activity getForegroundActivity() {
        return ActivityTracker.getInstance().getCurrentActivity();
    }

    public Object getCurrentActivity() {
        return getForegroundActivity();
    }

    public void onServiceReady(int state) {
        LOG.i(TAG, "service app connection state " + state);
    }

    public void reconnectSession() {
        LOG.i(TAG, "no service app to reconnect to");
    }

    public void checkPendingOrders() {
        LOG.i(TAG, "service app gone; no order waits on it");
    }

    public boolean isSelfCheck() {
        return false;
    }
}
