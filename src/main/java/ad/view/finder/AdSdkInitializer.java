package ad.view.finder;

import android.app.Application;

import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.unified.base.VivoAdError;

import app.util2.Logger;

/** Starts the ad network SDK once and tells the ad layer when it is ready. */
public class AdSdkInitializer {

    private static final String TAG = "AdSdkInitializer";
    private static final AdSdkInitializer INSTANCE = new AdSdkInitializer();

    public interface InitCallback2 {
        void onSuccess();
    }

    private boolean initStarted;
    private boolean initSuccess;
    private long initTime;
    private InitCallback2 initCallback;

    public static AdSdkInitializer getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK with the media id; a start already under way is not repeated. */
    public void init(Application application, String mediaId) {
        if (initStarted) {
            return;
        }
        initStarted = true;
        AdSdkManager.getInstance().init(application, mediaId, new AdSdkManager.InitCallback() {
            @Override
            public void onSuccess() {
                Logger.logDebugMessage(TAG, "init success");
                initSuccess = true;
                initTime = System.currentTimeMillis();
                if (initCallback != null) {
                    initCallback.onSuccess();
                }
            }

            @Override
            public void onFailed(VivoAdError error) {
                Logger.logDebugMessage(TAG, "init failed " + error);
                initStarted = false;
            }
        });
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /** When the SDK finished its start (0 before). */
    public long getInitTime() {
        return initTime;
    }

    public void setInitCallback(InitCallback2 initCallback) {
        this.initCallback = initCallback;
    }
}
