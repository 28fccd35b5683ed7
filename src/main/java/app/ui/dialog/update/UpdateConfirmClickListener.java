/*
 * Confirms an update from the dialog. It closes the dialog first, then follows the same branching
 * as the in-dialog action button. Force-version 1 tries a store listing for this app, 2 tries
 * opening the download URL, and other nonzero values stop. A value of 0, or a failed attempt,
 * calls the dialog's downloadOrInstall with the stored file path, button, progress bar and mode.
 */
package app.ui.dialog.update;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appstore.DeviceInfoHelper;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.util2.AdLog;
import app.util2.PrefsStore;

public class UpdateConfirmClickListener implements View.OnClickListener {
    public final UpgradeDialogTask task;
    public final Dialog dialog;
    public final TextView button;
    public final ProgressBar progressBar;
    public final int mode;

    public UpdateConfirmClickListener(UpgradeDialogTask task, Dialog dialog, TextView button,
                               ProgressBar progressBar, int mode) {
        this.task = task;
        this.dialog = dialog;
        this.button = button;
        this.progressBar = progressBar;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before any branch, so the dialog closes even when the click ends with no
        // further action.
        dialog.dismiss();
        String url = task.config.getDownloadUrl();
        // The result is empty when no path is stored under this URL.
        String filePath = PrefsStore.getString(StringDecrypter.decryptString(new byte[]{}, 236), url, "");

        // Type 0 downloads directly; types 1 and 2 fall back to the download only when the external route fails.
        if (task.config.getForceVersion() != 0) {
            if (task.config.getForceVersion() == 1) {
                AdLog.logDebug(StringDecoder.decodeString(new byte[]{}, 84), StringDecrypter.decryptString(new byte[]{}, 188));
                DeviceInfoHelper.init(task.activity);
                if (DeviceInfoHelper.launchFirstStore(task.activity.getPackageName())) {
                    return;
                }
            } else if (task.config.getForceVersion() == 2) {
                AdLog.logDebug(StringDecoder.decodeString(new byte[]{}, 69), StringDecrypter.decryptString(new byte[]{}, 184));
                if (DeviceInfoHelper.openUrl(task.config.getDownloadUrl())) {
                    return;
                }
            } else {
                return;
            }
        }
        // Unlike the action-button listener, this passes no title view and calls the variant
        // without the tip.
        task.updateDialog.downloadOrInstall(task.activity, filePath, task.config, button, progressBar, mode);
    }
}
