/*
 * Starts an update from a button inside the dialog, which stays open. It reads a stored file path
 * for the download URL and then branches on the config's force-version value. A value of 1 tries a
 * store listing for this package and 2 tries opening the URL. Any other nonzero value does
 * nothing. A value of 0, or a failed store or URL attempt, falls through to the dialog's
 * download-or-install call, which gets the button, title view and progress bar to update.
 */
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
    public final UpgradeDialogTask task;
    public final TextView button;
    public final TextView titleView;
    public final ProgressBar progressBar;
    public final int mode;

    public UpdateActionClickListener(UpgradeDialogTask task, TextView button, TextView titleView,
                              ProgressBar progressBar, int mode) {
        this.task = task;
        this.button = button;
        this.titleView = titleView;
        this.progressBar = progressBar;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        String url = task.config.getDownloadUrl();
        // The result is an empty string when nothing is stored under this URL; it is passed on
        // unchanged either way.
        String filePath = PrefsStore.getString(StringDecrypter.decryptString(new byte[]{}, 236), url, "");

        // Type 0 downloads directly; types 1 and 2 fall back to the download only when the external route fails.
        if (task.config.getForceVersion() != 0) {
            if (task.config.getForceVersion() == 1) {
                AdLog.logDebug(StringDecrypter.decryptString(new byte[]{}, 195), StringDecrypter.decryptString(new byte[]{}, 217));
                String pkg = task.activity.getPackageName();
                // The helper is initialised with the activity before launchFirstStore runs. A true
                // result ends the click without downloading.
                DeviceInfoHelper.init(task.activity);
                if (DeviceInfoHelper.launchFirstStore(pkg)) {
                    return;
                }
            } else if (task.config.getForceVersion() == 2) {
                AdLog.logDebug(StringDecoder.decodeString(new byte[]{}, 92), StringDecrypter.decryptString(new byte[]{}, 10));
                if (DeviceInfoHelper.openUrl(task.config.getDownloadUrl())) {
                    return;
                }
            } else {
                // Force-version values other than 0, 1 and 2 end the click with no action at all,
                // not even the download.
                return;
            }
        }
        task.updateDialog.downloadOrInstallWithTip(task.activity, filePath, task.config, button, titleView, progressBar, mode);
    }
}
