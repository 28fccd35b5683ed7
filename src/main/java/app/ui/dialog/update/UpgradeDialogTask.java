/*
 * Builds and shows an update prompt on an activity, or reschedules itself when it is not ready
 * yet. When showNow is false, run only posts an UpdateRetryRunnable two seconds later. When
 * showNow is true, it reads the pending update info from the UpdateDialog and picks a behaviour
 * from its numeric mode: it either hands off to UpdateDialog.showUpdateDialog or inflates its own
 * non-cancelable dialog. The pending info supplies the mode and description, while the
 * UpdateConfig passed in supplies the download URL and receives the downloaded flag. Each click
 * listener is given this task, so the listeners share its dialog, activity and config.
 */
package app.ui.dialog.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtelin.EventTracker;
import com.yx.kzhcr.vivo.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.config2.SplashConfig;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.util2.DensityUtils;
import app.util2.MainThread;
import app.util2.PrefsStore;

public class UpgradeDialogTask implements Runnable {
    public final UpdateDialog updateDialog;
    public final boolean showNow;
    public final Activity activity;
    public final UpdateConfig config;

    public UpgradeDialogTask(UpdateDialog updateDialog, boolean showNow, Activity activity, UpdateConfig updateConfig) {
        this.updateDialog = updateDialog;
        this.showNow = showNow;
        this.activity = activity;
        this.config = updateConfig;
    }

    @Override // java.lang.Runnable
    public void run() {
        View.OnClickListener onClickListener;
        // Both null checks guard the parseInt below; a non-numeric mode still throws
        // NumberFormatException.
        if (this.showNow) {
            if (UpdateDialog.getPendingInfo(updateDialog) == null || UpdateDialog.getPendingInfo(this.updateDialog).getMode() == null) {
                return;
            }
            final int mode = Integer.parseInt(UpdateDialog.getPendingInfo(updateDialog).getMode());
            // Mode 0 shows nothing and only sets the SplashConfig flag, which is the same call the
            // dismiss listener makes.
            if (mode == 0) {
                SplashConfig.getInstance().setEnableDebug(true);
                return;
            }
            Resources resources = this.activity.getResources();
            String packageName = this.activity.getPackageName();
            int identifier = resources.getIdentifier(StringDecoder.decode(new byte[0], 9), StringDecoder.decode(new byte[0], 5), packageName);
            // getIdentifier returns 0 when no resource matches, so a positive value means the
            // activity's package provides its own resource and the built-in layout below is
            // skipped.
            if (identifier > 0) {
                this.updateDialog.showUpdateDialog(this.activity, identifier, this.config, mode);
                return;
            }
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.gpi, null);
            ImageView imageView = (ImageView) linearLayout.findViewById(R.id.tip);
            TextView titleView = (TextView) linearLayout.findViewById(R.id.tv_tittle);
            TextView descView = (TextView) linearLayout.findViewById(R.id.tv_desc);
            final TextView leftButton = (TextView) linearLayout.findViewById(R.id.tv_left_btn);
            TextView rightButton = (TextView) linearLayout.findViewById(R.id.tv_right_btn);
            final ProgressBar progressBar = (ProgressBar) linearLayout.findViewById(R.id.tv_bar);
            final Dialog dialog = new Dialog(this.activity, R.style.wl9);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the back key and touches outside the dialog do not close it.
            dialog.setCancelable(false);
            int dialogWidth = DensityUtils.dp2px(this.activity, 300.0f);
            if (dialog.getWindow() != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int screenWidth = displayMetrics.widthPixels;
                // Shrink the dialog to 90% of the screen width when 300dp does not fit
                if (dialogWidth > screenWidth) {
                    // For example, if the converted width is 900 px on a 720 px screen, the dialog
                    // becomes 720 * 9 / 10 = 648 px wide.
                    dialogWidth = (screenWidth * 9) / 10;
                }
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            dialog.setContentView(linearLayout, layoutParams);
            imageView.setImageDrawable(this.activity.getPackageManager().getApplicationIcon(this.activity.getApplicationInfo()));
            titleView.setText(StringDecoder.decode(new byte[0], 242));
            descView.setMovementMethod(ScrollingMovementMethod.getInstance());
            descView.setText(UpdateDialog.getPendingInfo(this.updateDialog).getDescription());
            // Only modes 1 and 2 build buttons; any other mode returns here after filling the
            // title and text, so the dialog is never shown and no event is tracked.
            if (mode != 1) {
                if (mode != 2) {
                    return;
                }
                String downloadUrl = this.config.getDownloadUrl();
                // The stored path for this download URL is used only if the file still exists. In
                // that case the progress bar is full, the config is marked downloaded and the path
                // is kept as the button's tag; otherwise the tag stays unset and the label depends
                // on isMandatory.
                String filePath = PrefsStore.getString(StringDecrypter.decryptString(new byte[0], 236), downloadUrl, "");
                if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                    progressBar.setProgress(100);
                    leftButton.setText(StringDecrypter.decryptString(new byte[0], 225));
                    this.config.setDownloaded(true);
                    leftButton.setTag(filePath);
                } else if (this.config.isMandatory()) {
                    this.config.setDownloaded(false);
                    leftButton.setText(StringDecrypter.decryptString(new byte[0], 239));
                } else {
                    this.config.setDownloaded(false);
                    leftButton.setText(StringDecoder.decode(new byte[0], 59));
                }
                // Mode 2 pairs an UpdateConfirmClickListener on the left with a
                // DismissDialogClickListener on the right, and both receive the dialog.
                leftButton.setOnClickListener(new UpdateConfirmClickListener(this, dialog, leftButton, progressBar, mode));
                rightButton.setText(StringDecrypter.decryptString(new byte[0], 111));
                onClickListener = new DismissDialogClickListener(this, mode, dialog);
            } else {
                String downloadUrl = this.config.getDownloadUrl();
                // Same cached-file check as mode 2, but with its own labels.
                String filePath = PrefsStore.getString(StringDecrypter.decryptString(new byte[0], 236), downloadUrl, "");
                if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                    this.config.setDownloaded(true);
                    leftButton.setText(StringDecrypter.decryptString(new byte[0], 181));
                    leftButton.setTag(filePath);
                    progressBar.setProgress(100);
                } else {
                    if (this.config.isMandatory()) {
                        this.config.setDownloaded(false);
                        leftButton.setText(StringDecoder.decode(new byte[0], 37));
                    } else {
                        this.config.setDownloaded(false);
                        leftButton.setText(StringDecoder.decode(new byte[0], 48));
                    }
                }
                // Mode 1 gives the left listener the title view instead of the dialog, and it
                // gives the right button an ExitAppClickListener, which gets no dialog reference.
                leftButton.setOnClickListener(new UpdateActionClickListener(this, leftButton, titleView, progressBar, mode));
                rightButton.setText(StringDecoder.decode(new byte[0], 136));
                onClickListener = new ExitAppClickListener(this, mode);
            }
            rightButton.setOnClickListener(onClickListener);
            Map<String, Object> map = new HashMap<>();
            // The event records which mode was shown and fires just before the dialog appears.
            map.put(StringDecrypter.decryptString(new byte[0], 46), Integer.valueOf(mode));
            EventTracker.trackEventMapped(StringDecoder.decode(new byte[0], 11), map);
            dialog.show();
            // The dismiss listener is attached after show, so it covers every later dismissal of
            // this dialog.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override // android.content.DialogInterface.OnDismissListener
                public final void onDismiss(DialogInterface dialogInterface) {
                    SplashConfig.getInstance().setEnableDebug(true);
                }
            });
            return;
        }
        // Without showNow nothing is displayed; a new UpdateRetryRunnable wrapping this task is
        // posted to run 2000 ms later.
        MainThread.postDelayed(new UpdateRetryRunnable(this), 2000L);
    }
}
