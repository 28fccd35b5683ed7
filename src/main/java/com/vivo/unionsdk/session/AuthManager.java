/*
 * Runs a single-instance authentication flow for an activity and routes commands either to a bound
 * remote service or to CommandClient. startAuth drops repeat calls for one second, stores the
 * callback, activity and bizParam, loads account and token for the activity's package from
 * AdInfoCache, and copies appId, account and token into the shared params map. It then tries to
 * start a PluginConnection with this object as its Callback2. If no connection is made, PayData
 * starts at once; otherwise onResult starts it. onVerifySuccess and onAuthFailed notify the
 * callback, report an event and reset the per-run state.
 */
package com.vivo.unionsdk.session;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.PayData;
import com.vivo.sdkplugin.report.AdInfoCache;
import com.vivo.sdkplugin.report.AdReportRequest;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.connect.BaseConnection;
import com.vivo.unionsdk.connect.PluginConnection;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientInfo;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class AuthManager implements BaseConnection.Callback2 {
    /**
     * Set by startAuth and cleared only by a task posted one second later, not when auth ends, so
     * a second call within that second is dropped even if the first run has already finished.
     */
    private boolean authInProgress = false;

    /**
     * The no-argument Handler binds to the looper of the thread that first loads the singleton, so
     * the one-second reset runs on that thread.
     */
    private Handler handler = new Handler();

    public static class SingletonHolder {
        public static AuthManager INSTANCE = new AuthManager();
    }

    public boolean isServiceAvailable() {
        return DynamicClientInfo.getInstance().isEnabled();
    }

    public static AuthManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 需要保存connection实例，以便发送请求给remoteService处理
     */
    private PluginConnection serviceConnection;

    /**
     * Returns null both when there is no connection and when the connection has no bound service
     * yet; callers must check before each use.
     */
    private ExecuteServiceAIDL getExecuteService() {
        return (serviceConnection != null && serviceConnection.getExecuteService() != null)
                ? serviceConnection.getExecuteService()
                : null;
    }

    /**
     * 发起验证的Activity
     */
    private Activity activity;

    /**
     * 验证结果回调
     */
    private AuthenticCallback callback;

    private String appId;
    private String bizParam;

    /**
     * getParams hands out this live map, not a copy. fillParams overwrites the same three keys on
     * every accepted startAuth, and reset never clears them.
     */
    private HashMap<String, String> params = new HashMap<>();

    /**
     * 将appId、账号及token写入参数表
     */
    private void fillParams() {
        params.put(StringDecrypter.decryptString(new byte[]{}, 250), appId);
        params.put(StringDecrypter.decryptString(new byte[]{}, 89), account);
        params.put(StringDecrypter.decryptString(new byte[]{}, 59), sessionToken);
    }

    /**
     * 重置状态
     */
    private void reset() {
        // Leaves account, sessionToken, appId, bizParam, params and authInProgress untouched; only
        // per-run references and the UnionManager listeners are cleared.
        activity = null;
        serviceConnection = null;
        callback = null;
        UnionManager.getInstance().clearMessageListener();
        UnionManager.getInstance().clearPayListener();
    }

    /**
     * 验证token成功，回调至上层
     */
    public void onVerifySuccess() {

        // 将请求结果反馈给callback
        LOG.d(StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 17));
        // The callback is null if this is called before startAuth or after a reset.
        if (callback != null) {
            callback.verifyOk();
        }

        // Reported before reset because reset nulls activity, which the report receives.
        StatReporter.reportEvent(activity, StringDecoder.decode(new byte[]{}, 150), new String[]{});

        // 清理状态
        reset();
    }

    /**
     * 验证失败，callback回调至上层
     */
    public void onAuthFailed(int statusCode) {
        LOG.d(StringDecrypter.decryptString(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 173) + statusCode);
        if (callback != null) {
            callback.verifyFailed(statusCode);
        }

        // Same order as on success: report first, while activity is still set, then reset.
        StatReporter.reportEvent(activity, StringDecoder.decode(new byte[]{}, 20),
                new String[]{String.valueOf(statusCode)});
        // 清理状态
        reset();
    }

    private AuthManager() {
    }

    /**
     * 账号及token信息
     */
    private String account;
    private String sessionToken;

    @Override
    public void onResult(int event) {
        // 启动RemoteService失败
        if (event != 0) {
            // A nonzero event means the service did not start. Dropping the connection makes
            // getExecuteService return null afterwards. PayData still starts below either way.
            serviceConnection = null;
        }
        PayData.create(callback, activity, bizParam, appId, account, sessionToken).start();
    }

    /**
     * If the package has no cached request, account and sessionToken keep whatever an earlier run
     * left in them.
     */
    private void loadAccountInfo(String pkg) {

        AdReportRequest adReportRequest = AdInfoCache.getInstance().getInfoByPackage(pkg);

        if (adReportRequest != null) {
            account = adReportRequest.getPreferredId();
            sessionToken = adReportRequest.getAuthToken();
        }
    }

    public void startAuth(AuthenticCallback callback,
                          Activity activity,
                          String bizParam) {

        if (authInProgress) {
            // A rejected call returns silently, without invoking the callback.
            return;
        }
        // activity must be non-null, since its package name is read here and again below.
        LOG.d(StringDecrypter.decryptString(new byte[]{}, 221),
                StringDecrypter.decryptString(new byte[]{}, 106) + activity.getPackageName());

        // 1秒内忽略重复调用
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                authInProgress = false;
            }
        }, 1000);

        authInProgress = true;

        this.callback = callback;
        this.activity = activity;

        this.bizParam = bizParam;

        // Must run before fillParams, which reads account and sessionToken.
        loadAccountInfo(activity.getPackageName());

        fillParams();

        StatReporter.reportEvent(activity, StringDecrypter.decryptString(new byte[]{}, 11), new String[0]);

        initServiceConnection(activity);

        // initServiceConnection leaves this null when the service is disabled; in that case the
        // flow starts here. Otherwise starting it is left to onResult.
        if (serviceConnection == null) { // 远程服务不可用时直接发起
            PayData.create(callback, activity, bizParam, appId, account, sessionToken).start();
        }
    }

    private void doCommandViaService(String packageName, BaseCommand command) {

        try {
            if (getExecuteService() != null) {

                // With no bound service the command is dropped without a log. A RemoteException is
                // logged and swallowed.
                getExecuteService().doCommand(command.getCommandKey(), command.getJsonArg(),
                        packageName,
                        4771);
            }
        } catch (RemoteException e) {
            LOG.i(StringDecrypter.decryptString(new byte[]{}, 237),
                    StringDecrypter.decryptString(new byte[]{}, 178), e);
        }
    }

    private boolean checkApkAbilityViaService(String key) {
        if (getExecuteService() != null) {
            try {
                // Yields false when there is no bound service or the remote call throws.
                return getExecuteService().checkApkAbility(key, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public Map<String, String> getParams() {
        return params;
    }

    //启动RemoteService服务
    private void initServiceConnection(Context context) {

        if (!isServiceAvailable()) {
            serviceConnection = null;
            return;
        }

        // Reads a package's version code and passes it, with this object as the result callback,
        // to the new connection. CommandClient is initialised only on this path.
        int vcode = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 33));
        serviceConnection = new PluginConnection(context,
                StringDecrypter.decryptString(new byte[]{}, 99), 1, vcode, this);
        serviceConnection.start();
        CommandClient.getInstance().init(context);
    }

    public void sendCommand(String packageName, BaseCommand command) {

        // The route is chosen by the enable flag on each call, not by whether a connection
        // currently exists.
        if (isServiceAvailable()) {
            doCommandViaService(packageName, command);
        } else {
            CommandClient.getInstance().sendCommandToServer(packageName, command);
        }
    }

    public boolean checkApkAbility2(String key){
        if(isServiceAvailable()){
            return checkApkAbilityViaService(key);
        }else{
            return CommandClient.getInstance().checkApkAbility(key);
        }
    }

    /**
     * Must be called before startAuth; fillParams and PayData read appId, which stays null
     * otherwise.
     */
    public void setAppId(String id) {
        this.appId = id;
    }
}
