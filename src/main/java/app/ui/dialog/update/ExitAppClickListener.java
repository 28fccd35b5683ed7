/*
 * Handles a tap that quits the app from the update dialog. It logs an analytics event with the
 * mode, picked by whether the update is mandatory. It then cancels any queued download for the
 * config's URL, finishes the activity and ends the process.
 */
package app.ui.dialog.update;

import android.view.View;

import com.evtelin.EventTracker;

import app.download.task.WorkScheduler;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import java.util.HashMap;

public class ExitAppClickListener implements View.OnClickListener {
    public final UpgradeDialogTask task;
    public final int mode;

    public ExitAppClickListener(UpgradeDialogTask task, int mode) {
        this.task = task;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (task.config.isMandatory()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(StringDecoder.decodeString(new byte[]{}, 125), mode);
            EventTracker.trackEventMapped(StringDecoder.decodeString(new byte[]{}, 143), params);
        } else {
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put(StringDecrypter.decryptString(new byte[]{}, 113), mode);
            EventTracker.trackEventMapped(StringDecrypter.decryptString(new byte[]{}, 168), params2);
        }
        WorkScheduler downloader = task.updateDialog.downloader;
        if (downloader != null) {
            downloader.removeTask(task.config.getDownloadUrl());
        }
        // Finishing the activity alone would leave the process running. System.exit(0) then stops
        // the whole VM, so nothing after this line runs.
        task.activity.finish();
        System.exit(0);
    }
}
