package app.ui.dialog.update;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appstore.DeviceInfoHelper;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.util2.AdLog;
import app.util2.PrefsStore;

public class UpdateActionClickListener implements View.OnClickListener {
    public final UpdateDialog.UpgradeDialogTask task;
    public final TextView titleView;
    public final TextView messageView;
    public final ProgressBar progressBar;
    public final int index;

    public UpdateActionClickListener(UpdateDialog.UpgradeDialogTask task, TextView titleView, TextView messageView,
                              ProgressBar progressBar, int index) {
        this.task = task;
        this.titleView = titleView;
        this.messageView = messageView;
        this.progressBar = progressBar;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        String url = task.progressBar.getUrl();
        String cacheKey = PrefsStore.getString(StringDecoder.decodeString(new byte[]{}, 134), url, "");

        // Type 0 downloads directly; types 1 and 2 fall back to the download only when the external route fails.
        if (task.progressBar.getUpdateType() != 0) {
            if (task.progressBar.getUpdateType() == 1) {
                AdLog.logDebug(StringDecrypter.decryptString(new byte[]{}, 195), StringDecrypter.decryptString(new byte[]{}, 217));
                String pkg = task.activity.getPackageName();
                DeviceInfoHelper.init(task.activity);
                if (DeviceInfoHelper.launchFirstStore(pkg)) {
                    return;
                }
            } else if (task.progressBar.getUpdateType() == 2) {
                AdLog.logDebug(StringDecoder.decodeString(new byte[]{}, 92), StringDecrypter.decryptString(new byte[]{}, 10));
                if (DeviceInfoHelper.openUrl(task.progressBar.getUrl())) {
                    return;
                }
            } else {
                return;
            }
        }
        task.updateDialog.startDownloadWithViews(task.activity, cacheKey, task.progressBar, titleView, messageView, progressBar, index);
    }
}
