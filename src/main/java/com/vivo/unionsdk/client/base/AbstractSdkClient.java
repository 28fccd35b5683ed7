/*
 * Base SDK client that handles initialisation and forwards a few calls to shared managers. Most
 * other interface methods are left empty for subclasses. initSdk reads the config map, checks that
 * it is running on the main thread and in the process chosen for init, and only in that process
 * sets up the managers in order. It then starts the config refresh that stores a device flag, and
 * loads hooks, whose callback finishes init. The notMainProcess flag set during validation is what
 * stops initSdk in secondary processes.
 */
package com.vivo.unionsdk.client.base;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.unionsdk.ChannelPrefs;
import com.vivo.unionsdk.SdkEnvironment;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.cache.DataCacheManager;
import com.vivo.unionsdk.realname.call.CallFactory;
import com.vivo.unionsdk.cache2.CacheLoader;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.dynamic.client.hook.HookLoader;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.session.AuthManager;
import com.vivo.unionsdk.session.StartupManager;
import com.vivo.unionsdk.activitytrack.ActivityTracker;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.util2.ProcessUtils;

public abstract class AbstractSdkClient implements ISdkClient {
    public VivoConfigInfo configInfo = new VivoConfigInfo();
    /**
     * Set to true by validateProcess when the current process differs from the init process;
     * nothing here resets it to false.
     */
    public boolean notMainProcess;

    /**
     * Throws if called off the main thread or with an empty appId. If no process name is
     * configured, the package name is used, which is the default main process name.
     */
    private boolean validateProcess(Context context, String appId, VivoConfigInfo configInfo) {
        if (Looper.myLooper() != context.getMainLooper())
            throw new IllegalArgumentException(StringDecrypter.decryptString(new byte[]{}, 179));
        if (TextUtils.isEmpty(appId))
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 37));
        String initProcess = configInfo.getProcessName();
        if (TextUtils.isEmpty(initProcess)) {
            initProcess = context.getPackageName();
        }
        // An app type of -1 means it was not set, and it is replaced by type 1.
        if (configInfo.getAppType() == -1) {
            configInfo.setAppType(1);
        }
        String currentProcess = ProcessUtils.getProcessName(context);
        LOG.d(StringDecrypter.decryptString(new byte[]{}, 211), StringDecrypter.decryptString(new byte[]{}, 188) + initProcess + StringDecrypter.decryptString(new byte[]{}, 8) + currentProcess);
        if (!initProcess.equals(currentProcess)) {
            notMainProcess = true;
            return false;
        }
        return true;
    }

    @Override
    public void cancelVibrate() {
        // do nothing
    }

    @Override
    public void doAuthentication(AuthenticCallback callback, Activity activity, String tokenKey) {
        AuthManager.getInstance().startAuth(callback, activity, tokenKey);
    }

    @Override
    public void doCall(SdkCall sdkCall) {
        CallFactory.create(sdkCall).handleCall(this, sdkCall);
    }

    @Override
    public void getChannelInfo(ChannelInfoCallback callback) {
        ChannelInfoManager.getInstance().addCallback(callback);
    }

    @Override
    public String getVersion() {
        return StringDecrypter.decryptString(new byte[]{}, 34);
    }

    @Override
    public void gameVibrate(int level) {
        // do nothing
    }

    /**
     * configInfo is filled from the map first, because setEnabled reads its privacy flag and app
     * type.
     */
    @Override
    public void initSdk(Context context, String appId, Map<String, String> config, SdkInitCallback sdkCallback, InitCallback callback) {
        configInfo.fromMap(config);
        configInfo.setInitCallback(callback);
        StartupManager.getInstance().setEnabled(configInfo.isPassPrivacy(), configInfo.getAppType());
        // The boolean result is not used; the check below relies on the notMainProcess field
        // instead.
        validateProcess(context, appId, configInfo);
        if (notMainProcess) return;
        Wave.init();
        SdkEnvironment.init(context);
        ChannelInfoManager.getInstance().initialize(context);
        // Must come before saveDeviceInfo, which calls requestRefresh and needs the store,
        // listener queue and handler that init creates.
        DataCacheManager.getInstance().init(context);
        saveDeviceInfo(context);
        AuthManager.getInstance().setAppId(appId);
        ActivityTracker.getInstance().setState(1);
        // The task below runs only after the hooks load. State 2 and onInitFinished therefore
        // follow the cache loading, not the return of initSdk.
        HookLoader.load(context, config.get(StringDecrypter.decryptString(new byte[]{}, 163)), new SafetyTask() {
            @Override
            public void doTask() {
                LOG.d(StringDecrypter.decryptString(new byte[]{}, 163), StringDecrypter.decryptString(new byte[]{}, 109));
                CacheLoader.load(DynamicClient.getInstance(), config);
                ActivityTracker.getInstance().setState(2);
                sdkCallback.onInitFinished();
            }
        });
    }

    @Override
    public void jumpGameCenter(Activity activity) {
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put(StringDecrypter.decryptString(new byte[]{}, 122), StringDecrypter.decryptString(new byte[]{}, 116));
        extraParams.put(StringDecoder.decode(new byte[]{}, 64), activity.getPackageName());
        extraParams.put(StringDecoder.decode(new byte[]{}, 214), activity.getPackageName());
        extraParams.put(StringDecoder.decode(new byte[]{}, 226), StringDecrypter.decryptString(new byte[]{}, 201));
        extraParams.put(StringDecoder.decode(new byte[]{}, 150), StringDecrypter.decryptString(new byte[]{}, 39));

        JumpUtils.jumpToGameCenter(activity, StringDecrypter.decryptString(new byte[]{}, 179), activity.getPackageName(), extraParams);
    }

    @Override
    public void onCrash(Throwable throwable) {
        StabilityMonitor.getInstance().reportException(throwable, true);
    }

    @Override
    public void onPrivacyAgreed(Context context) {
        StartupManager.getInstance().start(context);
    }

    @Override
    public void registerLoginInfo(Activity activity, String openId, String userName, String token, String loginType) {
        // Moves the tracker from the init states (up to 2) through 3 to 4. Calls made at state 3
        // or later leave the state as it is.
        if (ActivityTracker.getInstance().getState() <= 2) {
            ActivityTracker.getInstance().setState(3);
            ActivityTracker.getInstance().setState(4);
        }
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
        // do nothing
    }

    @Override
    public void sendCommand(Context context, String command, String cookie, VivoCallback callback) {
        // do nothing
    }


    /**
     * The payment entry points do nothing in this base class; a subclass must override them to
     * support payment.
     */
    @Override
    public void paySign(Activity activity, SignPayInfo payInfo, SignPayResultCallback callback) {
        // do nothing
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        // do nothing
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        // do nothing
    }

    @Override
    public void showCoolLight(int deviceState) {
        // do nothing
    }

    @Override
    public void reset() {
        // do nothing
    }

    /**
     * The flag key depends on whether the device is a vivo phone, so each device type keeps its
     * own stored flag.
     */
    private void saveDeviceInfo(final Context context) {
        final String key = Helpers.isVivoMobile() ? StringDecoder.decode(new byte[]{}, 102) : StringDecrypter.decryptString(new byte[]{}, 31);
        DataCacheManager.getInstance().requestRefresh(context.getPackageName(), new DataCacheManager.UpdateListener() {
            @Override
            public void onUpdated() {
                String value = DataCacheManager.getInstance().getConfig(key, "");
                // Example: an empty value gives false. A value containing either the fixed marker
                // or this device's product name gives true, and the result is stored under the
                // same key.
                boolean result = !TextUtils.isEmpty(value) && (value.contains(StringDecrypter.decryptString(new byte[]{}, 9)) || value.contains(SystemUtils.getProductName()));
                ChannelPrefs.getInstance(context).putBoolean(key, result);
            }
        });
    }
}
