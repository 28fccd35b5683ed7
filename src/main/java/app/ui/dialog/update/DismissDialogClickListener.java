/*
 * Handles a tap that closes the update dialog. It records an analytics event carrying the mode
 * value, with separate event and key names for mandatory and optional updates. It then cancels any
 * pending download for the config's URL and dismisses the dialog. The task supplies the config and
 * the dialog holder that owns the downloader.
 */
package app.ui.dialog.update;

import android.app.Dialog;
import android.view.View;

import com.evtelin.EventTracker;

import app.download.task.WorkScheduler;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import java.util.HashMap;

public class DismissDialogClickListener implements View.OnClickListener {
    public final UpgradeDialogTask task;
    public final int mode;
    public final Dialog dialog;

    public DismissDialogClickListener(UpgradeDialogTask task, int mode, Dialog dialog) {
        this.task = task;
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (task.config.isMandatory()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(StringDecrypter.decryptString(new byte[]{}, 126), mode);
            EventTracker.trackEventMapped(StringDecrypter.decryptString(new byte[]{}, 182), params);
        } else {
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put(StringDecoder.decodeString(new byte[]{}, 166), mode);
            EventTracker.trackEventMapped(StringDecoder.decodeString(new byte[]{}, 108), params2);
        }

        // The downloader can be null, so removal is skipped in that case; cancellation is keyed by
        // the config's download URL.
        WorkScheduler downloader = task.updateDialog.downloader;
        if (downloader != null) {
            downloader.removeTask(task.config.getDownloadUrl());
        }
        // Dismissal happens last, after tracking and cancellation, for both mandatory and optional
        // updates.
        dialog.dismiss();
    }
}
