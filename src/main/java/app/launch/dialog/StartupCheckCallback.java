package app.launch.dialog;

import app.analytics.core2.AdSlot;
import app.analytics.core2.AppContext;
import app.analytics.core2.SdkManager;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.util2.Logger;
import app.util2.MainThread;

/**
 * 回调监听：满足条件后延迟触发弹窗检查。
 */
public class StartupCheckCallback implements SdkManager.AdCallback {
    public final StartupDialogManager manager;
    public final boolean routeOnly;

    public StartupCheckCallback(StartupDialogManager manager, boolean routeOnly) {
        this.manager = manager;
        this.routeOnly = routeOnly;
    }

    @Override
    public void onAdReady(AppContext context, AdSlot slot) {
        if (context == null || context != AppContext.INSTANCE || slot == null || slot != AdSlot.DEFAULT_SLOT || StartupDialogManager.isRetryScheduled(this.manager)) {
            return;
        }
        Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 97), StringDecoder.decodeString(new byte[]{}, 61) + context + StringDecrypter.decryptString(new byte[]{}, 40) + slot);
        StartupDialogManager.setRetryScheduled(this.manager, true);
        int retryDelay = StartupDialogManager.getRetryTimeout(this.manager);
        MainThread.postDelayed(new RetryRunnable(this), retryDelay);
    }
}
