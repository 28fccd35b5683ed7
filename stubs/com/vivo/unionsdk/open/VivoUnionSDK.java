/*
 * Stand-in for the union SDK's facade: the phone maker's game service (sign-in, pay, exit question,
 * channel, real-name and order services), which can't be had here. No account or pay service stands
 * behind it. Login answers through the registered account callback as a sign-in that did not happen
 * (onVivoAccountLoginCancel), unless a test has signed an account in. Every payment answers unpaid
 * (PAY_FAILED), unless a test has set payments to succeed; a paid order stays "not delivered" until
 * the game reports it complete, and is handed to the miss-order handler when the game asks. The exit
 * question is a plain two-button dialog. Channel and real-name info are not to be had: the answers
 * say so. Callbacks come on the main thread, later, as the SDK's do.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class VivoUnionSDK {

    /** The answer to a payment that did not happen (neither paid: 0, nor cancelled by the user: -1). */
    private static final int PAY_FAILED = -3;

    private static final String TAG = "VivoUnionSDK";

    /** Set by tests only: the account (openId, token, name) a login signs in. */
    static String[] signedInAccount;
    /** Set by tests only: payments succeed. */
    static boolean paymentsSucceed;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final List<OrderResultInfo> undelivered = new ArrayList<>();
    private static VivoAccountCallback accountCallback;
    private static MissOrderEventHandler missOrderHandler;
    private static int transCount;

    private VivoUnionSDK() {
    }

    public static void initSdk(Context context, String appId, boolean debug) {
        Log.d(TAG, "initSdk " + appId);
    }

    public static void onPrivacyAgreed(Context context) {
        Log.d(TAG, "privacy agreed");
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        final VivoAccountCallback callback = accountCallback;
        final String[] account = signedInAccount;
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (account != null) {
                    callback.onVivoAccountLogin(account[0], account[1], account[2]);
                } else {
                    callback.onVivoAccountLoginCancel();
                }
            }
        });
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, final VivoPayCallback callback) {
        final int code;
        final OrderResultInfo result;
        if (paymentsSucceed) {
            code = 0;
            result = new OrderResultInfo(payInfo.get("cpOrderNumber"), "T" + System.currentTimeMillis() + (++transCount),
                    payInfo.get("orderAmount"), code);
            synchronized (undelivered) {
                undelivered.add(result);
            }
        } else {
            code = PAY_FAILED;
            result = new OrderResultInfo(payInfo.get("cpOrderNumber"), "", payInfo.get("orderAmount"), code);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoPayResult(code, result);
            }
        });
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setCancelable(false)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .show();
    }

    public static void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onGetRealNameInfoFailed();
            }
        });
    }

    public static void getChannelInfo(final ChannelInfoCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onReadResult("");
            }
        });
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        missOrderHandler = handler;
    }

    public static void queryMissOrderResult(String openId) {
        final MissOrderEventHandler handler = missOrderHandler;
        final List<OrderResultInfo> orders;
        synchronized (undelivered) {
            orders = new ArrayList<>(undelivered);
        }
        if (handler == null || orders.isEmpty()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.process(orders);
            }
        });
    }

    public static void reportOrderComplete(List<String> transNos, boolean async) {
        synchronized (undelivered) {
            for (Iterator<OrderResultInfo> it = undelivered.iterator(); it.hasNext(); ) {
                if (transNos.contains(it.next().getTransNo())) {
                    it.remove();
                }
            }
        }
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        Log.d(TAG, "role " + roleInfo);
    }
}
