/*
 * Gives the client API a thin forwarding layer: almost every call is passed unchanged to the
 * UnionManager singleton, and the result, if any, comes back from there. The exception is
 * getUserInfo, which is answered from the AdInfoCache singleton instead. initSdk and
 * registerOrderResultEventHandler also check the inherited notMainProcess flag, so work is only
 * handed on in the main process. The class keeps no state of its own; it reads the fields it
 * inherits.
 */
package com.vivo.unionsdk.client.base;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.report.AdInfoCache;
import com.vivo.sdkplugin.report.AdReportRequest;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.session.UnionManager;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

import app.crypto.StringDecoder;

public class DelegatingSdkApi extends AbstractSdkClient {
    /**
     * Kept only to satisfy the overridden signature; the body does nothing and never calls the
     * callback, so callers get no result.
     */
    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
    }

    @Override
    public void payV2(final Activity activity,final VivoPayInfo vivoPayInfo,final VivoPayCallback vivoPayCallback) {
        // The final parameters are handed on as they are; nothing is checked here, so null
        // handling is left to UnionManager.
        UnionManager.getInstance().payV2(activity,vivoPayInfo,vivoPayCallback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int paymentQuickType) {
        // paymentQuickType is passed through untouched, so its valid range is whatever
        // UnionManager accepts.
        UnionManager.getInstance().payNowV2(activity, vivoPayInfo, vivoPayCallback, paymentQuickType);
    }

    @Override
    public void exit(Activity activity,VivoExitCallback callback) {
        UnionManager.getInstance().exit(activity,callback);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
        UnionManager.getInstance().reportRoleInfo(roleInfo);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType type) {
        UnionManager.getInstance().jumpTo(type);
    }

        @Override
        public void sendCommand(Context context,String command,String packageName,VivoCallback callback) {
            UnionManager.getInstance().sendCommand(context,command,packageName,callback);
    }

    @Override
    public void queryOrderResult(String cpOrderNumber) {
        UnionManager.getInstance().queryOrderResult(cpOrderNumber);
    }

    @Override
    public void getRealNameInfo(Activity activity,VivoRealNameInfoCallback callback) {
        UnionManager.getInstance().getRealNameInfo(activity,callback);
    }

    @Override
    public void login(Activity activity) {
        UnionManager.getInstance().login(activity);
    }

    /**
     * Read from AdInfoCache rather than UnionManager, so the answer reflects whatever that cache
     * holds for appId at call time.
     */
    @Override
    public AdReportRequest getUserInfo(String appId) {
        return AdInfoCache.getInstance().getUserInfo(appId);
    }

    @Override
    public void initSdk(final Context context,final String appId,final Map<String, String> configInfo,final SdkInitCallback sdkInitCallback,final InitCallback initCallback) {
        // The super call must come first: notMainProcess and initConfig are both read after it, so
        // moving this line would make the check and the forwarded config see values from before
        // initialisation.
        super.initSdk(context, appId, configInfo, sdkInitCallback,initCallback);
        // In a secondary process the call stops after logging, so UnionManager is never
        // initialised there.
        if (notMainProcess) {
            LOG.d(StringDecoder.decode(new byte[]{},249),StringDecoder.decode(new byte[]{},45));
            return;
        }
        // The boolean argument is fixed to false here. initConfig, the inherited field, is
        // forwarded instead of the raw configInfo map.
        UnionManager.getInstance().initSdk(context, appId, false, initConfig);
    }

    /**
     * Only orderNumbers is forwarded; the async argument does not reach UnionManager.
     */
    @Override
    public void reportOrderComplete(List<String> orderNumbers,boolean async) {
        UnionManager.getInstance().reportOrderComplete(orderNumbers);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback payCallback) {
        UnionManager.getInstance().recharge(activity, rechargeInfo, payCallback);
    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback payResultCallback) {
        UnionManager.getInstance().paySign(activity,signPayInfo,payResultCallback);
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        UnionManager.getInstance().payForGame(activity, payInfo, payCallback);
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback payCallback) {
            UnionManager.getInstance().payWithhold(activity,vivoPayInfo,payCallback);
    }

    @Override
    public void reset() {
        UnionManager.getInstance().reset();
    }

    @Override
    public void registerOrderResultEventHandler(final Context activity,final MissOrderEventHandler missOrderEventHandler) {
        // As in initSdk, a secondary process returns silently, so no handler is registered and no
        // error is raised.
        if (notMainProcess) {
            return;
        }
        UnionManager.getInstance().registerOrderResultEventHandler(activity, missOrderEventHandler);
    }

    @Override
    public void registerSecretaryHandler(Context activity, SecretaryHandler secretaryHandler) {
        // Unlike registerOrderResultEventHandler, this call has no process check and is always
        // forwarded.
        UnionManager.getInstance().registerSecretaryHandler(activity, secretaryHandler);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback vivoAccountCallback) {
        UnionManager.getInstance().registerAccountCallback(activity,vivoAccountCallback);
    }

    @Override
    public void registerLoginInfo(final Activity activity,final String loginAccount,final String userToken,final String timestamp, final String signature) {
        UnionManager.getInstance().registerLoginInfo(activity,loginAccount,userToken,timestamp,signature);
    }

        @Override
        public void requestCommunityInfo(VivoCommunityCallback communityCallback) {
            UnionManager.getInstance().requestCommunityInfo(communityCallback);
        }

    /**
     * vibrateMode, like the type arguments of showCoolLight and jumpTo, is forwarded without any
     * range check.
     */
    @Override
    public void gameVibrate(int vibrateMode) {
        UnionManager.getInstance().gameVibrate(vibrateMode);
    }

        @Override
        public void cancelVibrate() {
            UnionManager.getInstance().cancelVibrate();
        }

        @Override
        public void showCoolLight(int type) {
            UnionManager.getInstance().showCoolLight(type);
        }

        @Override
        public void queryVibrateStatus(VibrateStatusCallback callback) {
            UnionManager.getInstance().queryVibrateStatus(callback);
        }
}
