/*
 * Holds the application context, app key and config passed to init, and decides whether SDK
 * features are on. start marks the SDK as started, initialises the SDK client and sends a channel
 * report. checkState reads one preference flag on vivo devices and the inverse of another flag
 * elsewhere, forces the result off for function 2, and then lets resolveEnabled turn an off result
 * on for non-vivo devices once start has run.
 */
package com.vivo.unionsdk.session;

import android.content.Context;

import com.vivo.unionsdk.ChannelPrefs;
import com.vivo.unionsdk.client.factory.SdkClientManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class ConfigManager {

    private Context appContext;
    private String appKey;
    private VivoConfigInfo configInfo;

    private boolean started = false;

    public static class SingletonHolder {
        public static ConfigManager INSTANCE = new ConfigManager();
    }

    public static ConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Context appContext, String appKey, VivoConfigInfo configInfo) {
        // Keeps the application-wide context rather than whatever context was passed in, since the
        // singleton outlives callers.
        this.appContext = appContext.getApplicationContext();
        this.appKey = appKey;
        this.configInfo = configInfo;
    }

    private ConfigManager() {}

    /**
     * 标记已启动，初始化SDK客户端并上报
     */
    public void start() {

        // init must run first: start dereferences appContext when reporting.
        started = true;
        LOG.d(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 65));
        SdkClientManager.getInstance().initClient(appContext, appKey, configInfo);
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecrypter.decryptString(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 7));
        StatReporter.reportWithChannel(params, appContext, 1, appContext.getPackageName(), null);
    }

    /**
     * 非vivo设备且未开启时，以是否已启动为准
     */
    public boolean resolveEnabled(boolean enabled) {

        // Example: on a non-vivo device, enabled false with started true returns true. On a vivo
        // device, false stays false whatever started is.
        if (!Helpers.isVivoMobile() && !enabled) {
            enabled = started;
        }

        return enabled;
    }

    /**
     * 判断SDK开关。
     *
     * @param context     Context对象
     * @param sdkFunction SDK提供的功能类型，为2时关闭
     * @return true表示功能开启，false表示功能关闭
     */
    public boolean checkState(Context context, int sdkFunction) {

        boolean enable = false;
        if (Helpers.isVivoMobile()) {
            ChannelPrefs channelPrefs = ChannelPrefs.getInstance(context);
            enable = channelPrefs.getBoolean(StringDecoder.decode(new byte[]{}, 119));
        } else {
            ChannelPrefs channelPrefs = ChannelPrefs.getInstance(context);
            enable = !channelPrefs.getBoolean(StringDecoder.decode(new byte[]{}, 181));
        }

        LOG.d(StringDecrypter.decryptString(new byte[]{}, 99),
                StringDecrypter.decryptString(new byte[]{}, 50) + Helpers.isVivoMobile()
                        + StringDecoder.decode(new byte[]{}, 81) + enable);

        // Forcing false here still passes through resolveEnabled. For example, function 2 on a
        // non-vivo device after start gives false here, then true on return.
        if (sdkFunction == 2) {
            enable = false;
        }

        return getInstance().resolveEnabled(enable);
    }
}
