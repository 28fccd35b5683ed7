package app.launch.dialog;

import android.app.Activity;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.download.MessageDispatcher;
import app.util.ConfigUtils;
import app.util2.Logger;
import app.util2.MmkvStore;

/**
 * 轮询线程：持续检查状态并分发任务。
 */
public class PollingRunnable implements Runnable {

    public final Activity activity;

    public PollingRunnable(StartupDialogManager manager, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean repeat = true;
        while (repeat) {
            boolean cached = MmkvStore.getBoolean(StartupDialogManager.sharedPrefKey, false);
            boolean reopenAllowed = !ConfigUtils.isProxySet() && !ConfigUtils.isVpnUp();
            Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 15), StringDecrypter.decryptString(new byte[]{}, 221) + cached + StringDecoder.decodeString(new byte[]{}, 161) + reopenAllowed);
            if (cached && reopenAllowed) {
                repeat = false;
                MessageDispatcher.getInstance().post(new ShowToastRunnable(this));
            } else if (cached && !reopenAllowed) {
                // 已处理过则停止轮询。
                repeat = false;
            }
            if (repeat) {
                ConfigUtils.sleepQuietly(1000);
            }
        }
    }
}
