/*
 * Process-wide startup state: an enabled flag, a reporting mode and an sdk type. `start` marks the
 * manager enabled and sends one of two stat events, chosen by `ConfigManager.checkState`. When
 * that check fails it also asks `UnionManager` to reconnect the session, then it runs
 * `initialize`. `initialize` requests a config refresh and may start Wi-Fi cache loading,
 * depending on cached config and the device.
 */
package com.vivo.unionsdk.session;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.unionsdk.ChannelPrefs;
import com.vivo.unionsdk.cache.DataCacheManager;
import com.vivo.unionsdk.cache.loader.WifiCacheLoader;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class StartupManager {
    private boolean enabled;
    private int mode;
    private int sdkType;

    /**
     * Holder idiom: the instance is built on first `getInstance`, and class initialisation makes
     * that thread-safe.
     */
    public static class InstanceHolder {
        public static final StartupManager instance;

        static {
            instance = new StartupManager();
        }
    }

    /**
     * Starts enabled, with mode 1 and sdk type 1.
     */
    public StartupManager() {
        this.enabled = true;
        this.mode = 1;
        this.sdkType = 1;
    }

    public static StartupManager getInstance() {
        return InstanceHolder.instance;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * -1 keeps the current sdk type.
     */
    public void setEnabled(boolean enabled, int sdkType) {
        this.enabled = enabled;
        if (sdkType != -1) {
            this.sdkType = sdkType;
        }
    }

    /**
     * The mode changes only while disabled, so after `start` it needs `setEnabled(false, ...)`
     * first.
     */
    public void setMode(int mode) {
        if (this.enabled) {
            return;
        }
        this.mode = mode;
    }

    public void start(Context context) {
        this.enabled = true;
        Context appContext = context.getApplicationContext();
        // The passing branch reports with sdk type 1 and a timestamp; the other branch reports the
        // current mode and `sdkType`.
        if (ConfigManager.getInstance().checkState(context, this.sdkType)) {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecrypter.decode(new byte[]{}, 211), String.valueOf(System.currentTimeMillis()));
            params.put(StringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 149));
            params.put(StringDecrypter.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 29));
            StatReporter.reportWithChannel(params, appContext, 1, appContext.getPackageName(), null);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 220));
            params.put(StringDecrypter.decode(new byte[]{}, 85), String.valueOf(this.mode));
            StatReporter.reportWithChannel(params, context, this.sdkType, context.getPackageName(), null);
        }
        // `checkState` is evaluated again here, and a reconnect is requested only if this call
        // returns false.
        if (!ConfigManager.getInstance().checkState(context, this.sdkType)) {
            UnionManager.getInstance().reconnectSession();
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 238), StringDecrypter.decode(new byte[]{}, 110));
        initialize(context);
    }

    /**
     * With a null context nothing is refreshed or loaded.
     */
    public void initialize(Context context) {
        if (context == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 232));
            return;
        }
        updateVivoState(context);
        // The cached config value must equal one fixed marker.
        boolean checkCacheInstall = TextUtils.equals(DataCacheManager.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 48), StringDecrypter.decode(new byte[]{}, 1)), StringDecoder.decode(new byte[]{}, 186));
        // Loading needs all four conditions: a third-party app, the marker, an API level at least
        // the configured minimum (23 is passed as both default and fallback), and a device not
        // detected as vivo. For example, a configured "26" on API 24 skips loading.
        if (Helpers.isThirdApp() && checkCacheInstall && Build.VERSION.SDK_INT >= Helpers.stringToInt(DataCacheManager.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 170), String.valueOf(23)), 23) && !Helpers.isVivoMobile()) {
            WifiCacheLoader.loadOnWifi(context);
        }
        LOG.d(StringDecrypter.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 88) + Helpers.isVivoMobile());
    }

    // Once the config is refreshed, stores whether the cached value matches this device.
    private void updateVivoState(Context context) {
        // The key depends on device detection; the same key is used both to read config and to
        // write the preference.
        final String configKey = Helpers.isVivoMobile() ? StringDecoder.decode(new byte[]{}, 188) : StringDecrypter.decode(new byte[]{}, 236);
        DataCacheManager.getInstance().requestRefresh(context.getPackageName(), new DataCacheManager.UpdateListener() {
            @Override
            public void onUpdated() {
                // An empty default lets the `isEmpty` check below treat missing config as false.
                String value = DataCacheManager.getInstance().getConfig(configKey, "");
                // True only if the value contains the fixed marker or this device's product name.
                ChannelPrefs.getInstance(context).putBoolean(configKey, !TextUtils.isEmpty(value) && (value.contains(StringDecrypter.decode(new byte[]{}, 107)) || value.contains(SystemUtils.getProductName())));
            }
        });
    }
}
