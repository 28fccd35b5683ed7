package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.appstate.ActivityTracker;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the ad network SDK's core manager (a vendor library that can't be had here; there is
 * no ad server). It keeps the application and the media id: init succeeds for a non-empty media id
 * and answers on the main thread, as the SDK does. Init also has the SDK's activity tracker follow the
 * application's activities. The ad stand-ins ask it whether a load can be
 * served: only after init, and only for a non-empty position id.
 */
public class AdSdkManager {

    public interface InitCallback {
        void onSuccess();

        void onFailed(VivoAdError error);
    }

    private static final AdSdkManager INSTANCE = new AdSdkManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private String mediaId;

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, final String mediaId, final InitCallback callback) {
        context = application;
        ActivityTracker.getInstance().register(application);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mediaId)) {
                    callback.onFailed(new VivoAdError(1001, "media id is empty"));
                } else {
                    AdSdkManager.this.mediaId = mediaId;
                    callback.onSuccess();
                }
            }
        });
    }

    /** Whether the media app lets the SDK read device data (it does). */
    public boolean isDeviceInfoAllowed() {
        return true;
    }

    /** The SDK's mode (0: the plain one; 1 would be its online-config mode, which needs its server). */
    public int getMode() {
        return 0;
    }

    /** Whether device data may be used when the media app gave no privacy controller (it may). */
    public boolean isDefaultAccessAllowed() {
        return true;
    }

    /** How the media app limits the SDK's access to device data (0: it does not). */
    public int getAccessMode() {
        return 0;
    }

    public String getMediaInfo() {
        return mediaId;
    }

    public Context getContext() {
        return context;
    }

    /** Why a load for this position can't be served, or null when it can. */
    public VivoAdError checkLoad(String positionId) {
        if (mediaId == null) {
            return new VivoAdError(1002, "sdk not initialized");
        }
        if (TextUtils.isEmpty(positionId)) {
            return new VivoAdError(1003, "position id is empty");
        }
        return null;
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
