package app.ui.dialog.update;

public class UpdateRetryRunnable implements Runnable {
    public final UpdateDialog.UpgradeDialogTask task;

    public UpdateRetryRunnable(UpdateDialog.UpgradeDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        UpdateDialog.retryDownload(task.updateDialog, task.activity, task.progressBar, task.index);
    }
}
