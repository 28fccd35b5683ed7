/*
 * Reruns the scheduled update for the task's dialog, activity, config and showNow flag each time
 * it executes.
 */
package app.ui.dialog.update;

public class UpdateRetryRunnable implements Runnable {
    public final UpgradeDialogTask task;

    public UpdateRetryRunnable(UpgradeDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        UpdateDialog.runScheduleUpdate(task.updateDialog, task.activity, task.config, task.showNow);
    }
}
