package app.launch.dialog;

import com.evtelin.EventTracker;
import com.yx.kzhcr.vivo.R;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.display.ToastHelper;
import app.util2.Logger;
import app.util2.PrefsStore;

/**
 * 轮询命中后执行的任务：记录状态并展示 Toast。
 */
public class ShowToastRunnable implements Runnable {
    public final PollingRunnable polling;

    public ShowToastRunnable(PollingRunnable polling) {
        this.polling = polling;
    }

    @Override
    public void run() {
        Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 73), StringDecoder.decodeString(new byte[]{}, 120));
        PrefsStore.putBoolean(StringDecoder.decodeString(new byte[]{}, 198), StringDecrypter.decryptString(new byte[]{}, 84), true);
        EventTracker.trackEvent(StringDecrypter.decryptString(new byte[]{}, 147));
        ToastHelper.showToast(polling.activity, polling.activity.getResources().getString(R.string.tt5));
    }
}
