/*
 * Chooses and runs one of three startup paths for reporting and configuration. onLaunch tries
 * isPluginReady first, then isFallbackReady, and otherwise calls initialize. Each path has
 * CacheSyncChecker load its state, then registers a different ConfigLoader hook and starts a
 * different component. Every startup method catches any Throwable and only prints its stack trace,
 * so failures never reach the caller. addListener and recordEvent forward straight to
 * CacheSyncChecker without that guard.
 */
package app.usage.report;

import com.device.DeviceInfoHelper;

import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.report.ConfigFetcher;
import app.report.ConfigLoader;
import app.report.ConfigStarter;
import app.sdk.analytics.report.config.EventReporter;
import app.cache.sync.CacheSyncChecker;
import app.cache.sync.ResultListener;
import app.push.AdClickHelper;

public class ReportManager {
    public static ReportManager instance;

    public static ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    public void initialize() {
        try {
            CacheSyncChecker checker = CacheSyncChecker.getInstance();
            checker.loadState();
            ConfigLoader loader = ConfigLoader.getInstance();
            loader.registerDataListener();
            ConfigFetcher fetcher = ConfigFetcher.getInstance();
            fetcher.start();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // Picks the start path depending on which configuration is available.
    public void onLaunch() {
        try {
            // The plugin check comes first, so when both checks would pass, only the foreground
            // path runs.
            boolean pluginReady = isPluginReady();
            if (pluginReady) {
                onForeground();
            } else {
                boolean fallbackReady = isFallbackReady();
                if (fallbackReady) {
                    onBackground();
                } else {
                    // Reached only when neither check passes. This path registers the data
                    // listener and starts ConfigFetcher.
                    initialize();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void onBackground() {
        try {
            CacheSyncChecker checker = CacheSyncChecker.getInstance();
            checker.loadState();
            ConfigLoader loader = ConfigLoader.getInstance();
            loader.registerStartCallback();
            ConfigStarter starter = ConfigStarter.getInstance();
            starter.start();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void onForeground() {
        try {
            CacheSyncChecker checker = CacheSyncChecker.getInstance();
            checker.loadState();
            ConfigLoader loader = ConfigLoader.getInstance();
            loader.registerInitCallback();
            EventReporter reporter = EventReporter.getInstance();
            reporter.start();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void addListener(ResultListener listener) {
        CacheSyncChecker checker = CacheSyncChecker.getInstance();
        checker.setCallback(listener);
    }

    /**
     * Not wrapped in a try block, so any exception from dispatchEvent propagates to the caller.
     */
    public void recordEvent(String event, HashMap<String, String> params) {
        CacheSyncChecker checker = CacheSyncChecker.getInstance();
        checker.dispatchEvent(event, params);
    }

    public final boolean isPluginReady() {
        String deviceId = DeviceInfoHelper.getDeviceId();
        String pluginTag = StringDecoder.decode(new byte[]{}, 158);
        // A substring test on the device id. If getDeviceId yielded null, contains would throw,
        // and inside onLaunch that is caught, so no start path would run.
        boolean deviceReady = deviceId.contains(pluginTag);
        // Both conditions are needed: the tag must appear in the device id and
        // AdClickHelper.pluginKey must be non-null.
        if (deviceReady && AdClickHelper.pluginKey != null) {
            return true;
        }
        return false;
    }

    public final boolean isFallbackReady() {
        String deviceId = DeviceInfoHelper.getDeviceId();
        String fallbackTag = StringDecrypter.decryptString(new byte[]{}, 150);
        boolean deviceReady = deviceId.contains(fallbackTag);
        // Same rule as isPluginReady, but with a different tag and AdClickHelper.fallbackKey.
        if (deviceReady && AdClickHelper.fallbackKey != null) {
            return true;
        }
        return false;
    }
}
