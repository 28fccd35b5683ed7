package app.analytics.report;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.sdk.analytics.core.upload.EventReporter;
import app.settings.store.AppConfigManager;

/**
 * The upload schedule of the self-hosted analytics: the events kept before start-up go to the
 * uploader, then the waiting events are uploaded every send interval while there is a network.
 */
public class ModuleManager {

    private static ModuleManager instance;

    private ScheduledExecutorService scheduler;

    public static synchronized ModuleManager getInstance() {
        if (instance == null) {
            instance = new ModuleManager();
        }
        return instance;
    }

    public synchronized void initModules() {
        AppConfigManager.getInstance().uploadPendingEvents();
        if (scheduler != null) {
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        long interval = AppConfigManager.getInstance().getSendInterval();
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                start();
            }
        }, interval, interval, TimeUnit.SECONDS);
    }

    /** Uploads the waiting events now, when there is a network. */
    public void start() {
        Context context = AnalyticsManager.getInstance().context;
        if (context == null || AppConfigManager.getInstance().isNetworkAvailable(context)) {
            EventReporter.getInstance().upload();
        }
    }
}
