/*
 * Answers the client API locally instead of delegating it: exit shows a confirm dialog, payments
 * go to the PayController singleton, and login runs a LoginWorker on a worker thread. Some calls
 * answer their callback at once with fixed values, namely recharge, queryVibrateStatus,
 * registerSecretaryHandler and requestCommunityInfo. The calls must come in order. initSdk, in the
 * main process, stores context, appId and initTime, which exit, jumpTo and
 * registerOrderResultEventHandler rely on. registerOrderResultEventHandler then creates the
 * MissOrderManager that queryOrderResult needs (it throws without it) and reportOrderComplete uses
 * (it returns quietly without it).
 */
package com.vivo.unionsdk.client.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.missorder.MissOrderManager;
import com.vivo.sdkplugin.report.AdInfoCache;
import com.vivo.sdkplugin.report.AdReportRequest;
import com.vivo.unionsdk.cookie.CookieUtils;
import com.vivo.unionsdk.pay.PayController;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.request.DataLoadCallback;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.request.ResponseData;
import com.vivo.unionsdk.session.AccountSessionManager;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;
import com.vivo.unionsdk.ResourceStrings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.StringDecoder;

import org.json.JSONObject;

public class LocalSdkApi extends AbstractSdkClient {
    /**
     * Set only by initSdk in the main process; it stays null otherwise, and context-using methods
     * then fail.
     */
    private Context context;
    private String appId;
    /**
     * Epoch milliseconds at initSdk, used by exit to work out how long the session lasted; it is 0
     * if initSdk never stored it.
     */
    private long initTime;
    /**
     * Created by registerOrderResultEventHandler and replaced on every later call; null until
     * then.
     */
    private MissOrderManager missOrderHelper;

    @Override
    public void exit(Activity activity, final VivoExitCallback callback) {
        // A missing activity or callback makes exit a silent no-op, with no dialog and no
        // callback.
        if (activity == null || callback == null) {
            return;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(StringDecoder.decode(new byte[]{},216));
            builder.setNegativeButton(StringDecoder.decode(new byte[]{},136), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    callback.onExitCancel();
                }
            }).setPositiveButton(StringDecoder.decode(new byte[]{},83), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    callback.onExitConfirm();
                    PayController.getInstance().release();
                    long endTime = System.currentTimeMillis();
                    // Session length, for example initTime 1000 and a click at 61000 give durTime
                    // 60000.
                    long durTime = endTime - initTime;

                    HashMap<String, String> map = new HashMap<String, String>();
                    // The clock is read again here, so etime can be a few milliseconds later than
                    // endTime.
                    String etime = String.valueOf(System.currentTimeMillis());
                    map.put(StringDecoder.decode(new byte[]{},147), etime);
                    map.put(StringDecoder.decode(new byte[]{},253), StringDecoder.decode(new byte[]{},115));
                    String dtime = String.valueOf(durTime);
                    map.put(StringDecoder.decode(new byte[]{},85), dtime);

                    // Dereferences the stored context, so confirming exit needs initSdk to have
                    // run in the main process.
                    StatReporter.reportWithChannel(map, context, 1, context.getPackageName(), null);
                }
            }).setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);//点对话框外不能取消对话框
            dialog.show();
        }
    }

    @Override
    public void jumpTo(VivoConstants.JumpType type) {
        // Shows the same short toast whatever the jump type; it needs the stored context.
        Toast.makeText(this.context, StringDecoder.decode(new byte[]{},255), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void queryOrderResult(final String cpOrder) {
        // Calling this before registerOrderResultEventHandler throws, unlike reportOrderComplete,
        // which simply returns.
        if (missOrderHelper == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{},138));
        }
        // The status report is posted to the UI thread, while the stat event below is sent at once
        // on the calling thread.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                missOrderHelper.reportOrderStatus(cpOrder, appId);
            }
        });
        StatReporter.reportEvent(context,StringDecoder.decode(new byte[]{},106),new String[]{StringDecoder.decode(new byte[]{},36)});
    }

    @Override
    public void registerOrderResultEventHandler(Context context,final MissOrderEventHandler eventHandler){
        if (notMainProcess) {
            return;
        }
        // Uses the context stored by initSdk, not the context parameter, so initSdk must have run
        // first.
        if (this.context == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{},112));
        }
        missOrderHelper = new MissOrderManager(this.context, eventHandler);
        // Tells PayController that a miss-order handler now exists, after the manager has been
        // built.
        PayController.getInstance().setMissOrderHandlerRegistered(true);
    }

    @Override
    public void registerSecretaryHandler(Context activity,SecretaryHandler handler) {
        if (handler == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{},243));
        }
        // Any non-null handler is answered at once with fixed values; nothing is stored.
        handler.onSecretaryEnable(false,4);
    }

    @Override
    public void reportOrderComplete(List<String> cpOrders,boolean async) {
        if (missOrderHelper == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                missOrderHelper.reportOrders(cpOrders, appId);
            }
        });
        // Joins the orders with the separator between entries only: ["a","b"] gives "a",
        // separator, "b", and a single order gives just that order. A null list throws here.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < cpOrders.size(); i++) {
            builder.append(cpOrders.get(i));
            if (i < cpOrders.size() - 1) {
                builder.append(StringDecoder.decode(new byte[]{},0));
            }

        }
        // Checked on the calling thread, with no wait for the reportOrders task posted above.
        boolean result = missOrderHelper.hasAnyPendingOrder(cpOrders);
        // An empty list, or one with only empty strings, builds an empty string, so no event is
        // sent.
        if (!TextUtils.isEmpty(builder.toString())) {
            StatReporter.reportEvent(context,StringDecoder.decode(new byte[]{},250), result ? StringDecoder.decode(new byte[]{},0) : StringDecoder.decode(new byte[]{},158), builder.toString());
        }
    }

    @Override
    public void registerAccountCallback(Activity activity,VivoAccountCallback callback) {
        AccountSessionManager.getInstance().registerCallback(activity, callback);
    }

    @Override
    public void payV2(final Activity activity,VivoPayInfo vivoPayInfo,final VivoPayCallback vivoPayCallback) {
        PayController.getInstance().startPay(activity, vivoPayInfo, vivoPayCallback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int paymentQuickType) {
        PayController.getInstance().startPayForType(activity, vivoPayInfo, vivoPayCallback, paymentQuickType);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback vivoPayCallback) {
        // Recharge is not run here; the callback gets the fixed code -11 and no data straight
        // away.
        vivoPayCallback.onVivoPayResult(-11, null);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        callback.onReceivedVibrateStatus(3);
    }

    @Override
    public void getRealNameInfo(Activity activity,final VivoRealNameInfoCallback callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        // openId and authToken come from the record parsed under the default key. A null record
        // from CookieUtils would throw on the next line.
        AdReportRequest userInfo = CookieUtils.parseOrderInfo(ResourceStrings.DEFAULT_KEY);
        String openId = userInfo.getOpenId();
        map.put(StringDecoder.decode(new byte[]{},45),openId);
        String authToken = userInfo.getAuthToken();
        map.put(StringDecoder.decode(new byte[]{},37),authToken);
        // Adds the shared account parameters to the same map, after the two values above.
        UrlHelpers.appendAccountGeneralParams(activity,map);

        DataLoadCallback realNameInfoCallback = new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                callback.onGetRealNameInfoFailed();
            }

            @Override
            public void onDataLoadSucceeded(ResponseData response) {
                // The cast holds because the parser below is what turns the JSON into a
                // RealNameResult.
                RealNameResult rnRet = (RealNameResult) response;
                int authStatus = rnRet.getAuthStatus();

                // A successful load can still report failure: isSuccess also needs code 200 and an
                // auth status other than -1.
                if (rnRet.isSuccess()) {
                    callback.onGetRealNameInfoSucc(true, authStatus);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        };
        //实名结果解析
        DataParser realNameInfoParser = new DataParser(){
            @Override
            public ResponseData parseData(JSONObject json) {
                RealNameResult state = new RealNameResult();
                state.setResultCode(JsonParser.getInt(json,StringDecoder.decode(new byte[]{},108)));
                state.setAuthStatus(JsonParser.getInt(json,StringDecoder.decode(new byte[]{},237)));
                return state;
            }

            @Override
            public boolean ignorResultCodeCheck() {
                return true;
            }
        };
        DataLoader.load(StringDecoder.decode(new byte[]{},45), map, realNameInfoCallback, realNameInfoParser);
    }

    @Override
    public void login(Activity activity) {
        // LoginWorker gets this instance and the activity, and login returns before any of that
        // work is done.
        ThreadUtils.runOnWorkerThread(new LoginWorker(this, activity));
    }

    @Override
    public void initSdk(Context context, String appId, Map<String, String> configInfo, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        // As in the delegating client, super runs first, and notMainProcess and configInfo are
        // read after it.
        super.initSdk(context, appId, configInfo, sdkInitCallback,initCallback);
        // In a secondary process nothing is stored, so context stays null and initTime stays 0.
        if (notMainProcess) {
            LOG.d(StringDecoder.decode(new byte[]{},127),StringDecoder.decode(new byte[]{},142));
            return;
        }
        // The account session gets the inherited configInfo field, not the map argument, and is
        // set up before context is stored.
        AccountSessionManager.getInstance().init(context, this.configInfo);
        this.context = context;
        this.appId = appId;
        AdInfoCache.getInstance().init(this.context);
        // Recorded for exit to measure the session length, and also sent in this init stat report.
        initTime = System.currentTimeMillis();
        HashMap<String, String> map = new HashMap<String, String>();

        String itime = String.valueOf(initTime);
        map.put(StringDecoder.decode(new byte[]{},160), itime);
        map.put(StringDecoder.decode(new byte[]{},117), StringDecoder.decode(new byte[]{},34));
        map.put(StringDecoder.decode(new byte[]{},2), StringDecoder.decode(new byte[]{},61));

        StatReporter.reportWithChannel(map, this.context, 1, this.context.getPackageName(), null);
    }

        @Override
        public void requestCommunityInfo(VivoCommunityCallback communityCallback) {
            // Always reports no community info, with two empty strings.
            communityCallback.onCommunityResult(false, "", "");
        }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
    }

    @Override
    public AdReportRequest getUserInfo(String appId) {
        // Comes from the account session's login result, whatever appId is given.
        return AccountSessionManager.getInstance().getLoginResult();
    }

    /**
     * Holds the two ints parsed from a real-name response. The private constructor means only
     * LocalSdkApi, through its parser, creates it.
     */
    public static class RealNameResult extends ResponseData {
        public int authStatus;
        public int resultCode;

        private RealNameResult() {
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public void setAuthStatus(int authStatus) {
            this.authStatus = authStatus;
        }

        public int getAuthStatus() {
            return this.authStatus;
        }

        /**
         * For example, code 200 with status 0 succeeds; 200 with -1 fails; 500 with any status
         * fails.
         */
        public boolean isSuccess() {
            return resultCode == 200 && authStatus != -1;
        }
    }

}
