/*
 * Shows an in-app update prompt and drives downloading and installing the update package.
 * handleUpdateMap builds an UpdateConfig from a string map and may show a one-button notice or
 * cancel earlier WorkManager work. It then calls scheduleUpdate, which stores the config in
 * pendingInfo and posts an UpgradeDialogTask to the main thread after one second. showUpdateDialog
 * builds a full-screen dialog sized to the screen's orientation. Its confirm button either
 * installs a file already recorded in PrefsStore for the download URL or enqueues a WorkScheduler
 * task, whose callbacks update the progress views. The downloader field is shared by every
 * download path and by the cancel handlers, which remove the task by URL; SplashConfig's debug
 * flag is cleared while the notice shows and set again on dismissal or when there is nothing to
 * update.
 */
package app.ui.dialog.update;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.work.WorkManager;

import com.appstore.DeviceInfoHelper;
import com.evtelin.EventTracker;
import com.yx.kzhcr.vivo.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.analytics.core2.SdkManager;
import app.config2.SplashConfig;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.util2.DensityUtils;
import app.download.task.TaskInfo;
import app.download.task.WorkScheduler;
import app.push.registry.SingletonRegistry;
import app.util2.FileUtils2;
import app.util2.Logger;
import app.util2.MainThread;
import app.util2.PrefsStore;

public class UpdateDialog extends SingletonRegistry {
    /**
     * Config most recently passed to scheduleUpdate; the static getPendingInfo reads it back.
     */
    public UpdateConfig pendingInfo;

    /**
     * Raw value taken from the incoming map in handleUpdateMap; comparing it with one fixed string
     * decides whether the notice dialog is shown.
     */
    public String updateType;

    /**
     * Stays null until one of the download methods assigns WorkScheduler.getInstance, which is why
     * the cancel handlers and the install checks test it before use.
     */
    public WorkScheduler downloader;


    /**
     * Casts whatever SingletonRegistry.getInstance holds under this class, so callers share one
     * manager and its pendingInfo and downloader state.
     */
    public static UpdateDialog getManager() {
        return (UpdateDialog) UpdateDialog.getInstance(UpdateDialog.class);
    }

    /**
     * Static forwarder to the instance method, for callers that hold the manager as a parameter.
     */
    public static void runScheduleUpdate(UpdateDialog dialog, Activity activity, UpdateConfig config, boolean checkCache) {
        dialog.scheduleUpdate(activity, config, checkCache);
    }

    /**
     * Static forwarder that lets a caller holding the manager open the dialog with an explicit
     * layout and mode.
     */
    public static void runShowUpdateDialog(UpdateDialog dialog, Activity activity, int layoutId, UpdateConfig config, int mode) {
        dialog.showUpdateDialog(activity, layoutId, config, mode);
    }


    /**
     * Reads the int versionCode of the activity's own package; if the package lookup throws
     * NameNotFoundException the trace is printed and 0 is returned.
     */
    public static int getVersionCode(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        int appVersionCode = 0;

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            appVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appVersionCode;
    }


    public static UpdateConfig getPendingInfo(UpdateDialog dialog) {
        return dialog.pendingInfo;
    }

    /**
     * Inflates layoutId, sizes its panel and header to the screen, fills in the release notes, and
     * wires the confirm and cancel buttons by mode: 1 keeps progress inside the dialog and cancel
     * ends the process, 2 hides progress, downloads in the background after dismissal, and cancel
     * only dismisses. Any other mode leaves both buttons without listeners. Views and drawables
     * are looked up by name through getIdentifier, so layoutId must contain views under those
     * names or findViewById returns null.
     */
    @SuppressLint("SetTextI18n")
    public final void showUpdateDialog(Activity activity, int layoutId, UpdateConfig config, int mode) {
        // Inflated with no parent, so the root gets its layout params only from the FrameLayout
        // params passed to setContentView below.
        RelativeLayout v = (RelativeLayout) LayoutInflater.from(activity).inflate(layoutId, null);
        @SuppressLint("DiscouragedApi")
        int layoutUpdateId = activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 204), StringDecrypter.decryptString(new byte[]{}, 98), activity.getPackageName());
        LinearLayout layoutUpdate = v.findViewById(layoutUpdateId);
        @SuppressLint("DiscouragedApi")
        ImageView header = v.findViewById(activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 187), activity.getPackageName()));
        // Only the portrait branch uses this header height; landscape derives the header height
        // from the panel width.
        int headerH = DensityUtils.dpToPx(activity, 60.0F);
        final Dialog dialog = new Dialog(activity, R.style.wl9);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancel disabled, back presses do nothing and the dialog closes only through the
        // button handlers.
        dialog.setCancelable(false);
        // Sizing runs only when a window exists; otherwise the panel and header keep the params
        // from the XML layout.
        if (dialog.getWindow() != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            int contentW = DensityUtils.dpToPx(activity, 300.0F);
            String paramWidth = StringDecoder.decode(new byte[]{}, 17) + contentW + StringDecoder.decode(new byte[]{}, 18) + screenWidth + StringDecrypter.decryptString(new byte[]{}, 145) + screenHeight;
            Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 228), paramWidth);
            int radius;
            int marginBottom;
            RelativeLayout.LayoutParams paramsTop;
            int wHead;
            RelativeLayout.LayoutParams paramsHeader;
            // Landscape example at density 2: contentW is 600 px, and 600 / 5 is integer division,
            // so radius is 120 and ceil leaves it unchanged. On a 1080 px tall screen the side is
            // min(600, 1080) = 600, giving a 600 × 480 panel pushed 120 px down, and a header 600
            // − 2 × 80 = 440 px wide and 120 px tall.
            if (screenWidth > screenHeight) {
                radius = (int) Math.ceil((float) (contentW / 5));
                // Despite its name this holds the panel width, capped at the screen height so the
                // panel fits on short landscape screens.
                marginBottom = contentW > screenHeight ? screenHeight : contentW;
                paramsTop = new RelativeLayout.LayoutParams(marginBottom, marginBottom - radius);
                paramsTop.bottomMargin = radius * -1;
                paramsTop.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutUpdate.setLayoutParams(paramsTop);
                String paramWidth1 = StringDecoder.decode(new byte[]{}, 131) + marginBottom;
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 183), paramWidth1);
                String pramHeight = StringDecoder.decode(new byte[]{}, 25) + radius;
                Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 47), pramHeight);
                int leftWidth = DensityUtils.dpToPx(activity, 40.0F);
                // The header is inset by 40 dp on each side of the panel.
                wHead = marginBottom - leftWidth * 2;
                paramsHeader = new RelativeLayout.LayoutParams(wHead, radius);
                paramsHeader.bottomMargin = DensityUtils.dpToPx(activity, -26.0F);//负数会往下走
                paramsHeader.addRule(RelativeLayout.ABOVE, layoutUpdateId);
                paramsHeader.addRule(RelativeLayout.CENTER_HORIZONTAL);
                header.setLayoutParams(paramsHeader);
            } else {
                // Portrait: the panel spans the width minus 20 dp on each side and is 300 dp tall.
                // The header spans the width minus 60 dp per side, is 60 dp tall, and overlaps the
                // panel's top edge by 22 dp.
                radius = DensityUtils.dpToPx(activity, 20.0F);
                paramsTop = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, contentW);
                paramsTop.rightMargin = radius;
                paramsTop.leftMargin = radius;
                paramsTop.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutUpdate.setLayoutParams(paramsTop);
                marginBottom = DensityUtils.dpToPx(activity, 60.0F);
                paramsHeader = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, headerH);
                paramsHeader.rightMargin = marginBottom;
                paramsHeader.leftMargin = marginBottom;
                paramsHeader.bottomMargin = DensityUtils.dpToPx(activity, -22.0F);//负数会往下走
                paramsHeader.addRule(RelativeLayout.ABOVE, layoutUpdateId);
                paramsHeader.addRule(RelativeLayout.CENTER_HORIZONTAL);
                header.setLayoutParams(paramsHeader);
            }
        }
        // Filling the parent and centering lets the RelativeLayout rules above position the panel
        // inside the full-screen window set at the end.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        dialog.setContentView(v, params);
        @SuppressLint("DiscouragedApi")
        TextView txtUpgradeContent = v.findViewById(activity.getResources().getIdentifier(StringDecrypter.decryptString(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 225), activity.getPackageName()));
        // Lets long release notes scroll inside the fixed-height TextView.
        txtUpgradeContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        String content = config.getDescription();
        // An empty description leaves the text view as the layout defines it.
        if (!TextUtils.isEmpty(content)) {
            // When the description contains one marker substring, the text is left-aligned and a
            // regex replacement is applied before HTML rendering; otherwise the text is centered
            // as is.
            if (content.contains(StringDecrypter.decryptString(new byte[]{}, 31))) {
                txtUpgradeContent.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                String replaceRegix = StringDecoder.decode(new byte[]{}, 155), replaceStr = StringDecrypter.decryptString(new byte[]{}, 24);
                content = content.replaceAll(replaceRegix, replaceStr);
            } else {
                txtUpgradeContent.setGravity(Gravity.CENTER);
            }
            txtUpgradeContent.setText(Html.fromHtml(content));
        }
        @SuppressLint("DiscouragedApi")
        ProgressBar progressDownload = v.findViewById(activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 237), StringDecrypter.decryptString(new byte[]{}, 168), activity.getPackageName()));
        @SuppressLint("DiscouragedApi")
        TextView progressTipContent = v.findViewById(activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 93), StringDecrypter.decryptString(new byte[]{}, 205), activity.getPackageName()));
        @SuppressLint("DiscouragedApi")
        ImageView confirmUpgrade = v.findViewById(activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 29), StringDecrypter.decryptString(new byte[]{}, 137), activity.getPackageName()));
        @SuppressLint("DiscouragedApi")
        ImageView progressCanCel = v.findViewById(activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 254), activity.getPackageName()));
        final String downloadUrl = config.getDownloadUrl();
        // PrefsStore maps a download URL to the path of a finished file. If that file still
        // exists, the dialog opens ready to install, with full progress and the path kept as the
        // button tag that the install step reads.
        String filePath = PrefsStore.getString(StringDecrypter.decryptString(new byte[]{}, 3), downloadUrl, "");
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            progressDownload.setProgress(100);
            config.setDownloaded(true);
            confirmUpgrade.setImageResource(activity.getResources().getIdentifier(StringDecrypter.decryptString(new byte[]{}, 38), StringDecrypter.decryptString(new byte[]{}, 130), activity.getPackageName()));
            confirmUpgrade.setTag(filePath);
        } else if (config.isMandatory()) {
            config.setDownloaded(false);
            confirmUpgrade.setImageResource(activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 110), StringDecrypter.decryptString(new byte[]{}, 168), activity.getPackageName()));
        } else {
            config.setDownloaded(false);
            confirmUpgrade.setImageResource(activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 233), StringDecrypter.decryptString(new byte[]{}, 128), activity.getPackageName()));
        }
        // In mode 1 the progress bar stays visible and the download runs while the dialog stays
        // open.
        if (mode == 1) {
            progressDownload.setVisibility(View.VISIBLE);
            confirmUpgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fades the tapped view from 0 to full alpha over 300 ms as tap feedback.
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0F, 1.0F);
                    alpha.setDuration(300);
                    alpha.start();
                    progressTipContent.setVisibility(View.GONE);
                    // The cache is checked again on every tap, because a download may have
                    // finished since the dialog opened.
                    String url = config.getDownloadUrl();
                    String path = PrefsStore.getString(StringDecrypter.decryptString(new byte[]{}, 228), url, "");
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                        config.setDownloaded(true);
                        progressDownload.setProgress(100);
                        @SuppressLint("DiscouragedApi")
                        int resId = activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 65), StringDecrypter.decryptString(new byte[]{}, 166), activity.getPackageName());
                        confirmUpgrade.setImageResource(resId);
                        confirmUpgrade.setTag(path);
                    } else {
                        String resName;
                        String resType;
                        if (config.isMandatory()) {
                            config.setDownloaded(false);
                            resName = StringDecrypter.decryptString(new byte[]{}, 224);
                            resType = StringDecrypter.decryptString(new byte[]{}, 176);
                        } else {
                            // Only the non-mandatory path logs this event, tagged with the dialog
                            // mode.
                            Map<String, Object> objMap = new HashMap<>();
                            objMap.put(StringDecoder.decode(new byte[]{}, 246), mode);
                            EventTracker.trackEventMapped(StringDecoder.decode(new byte[]{}, 208), objMap);
                            config.setDownloaded(false);
                            resName = StringDecoder.decode(new byte[]{}, 229);
                            resType = StringDecrypter.decryptString(new byte[]{}, 45);
                        }
                        @SuppressLint("DiscouragedApi")
                        int resId = activity.getResources().getIdentifier(resName, resType, activity.getPackageName());
                        confirmUpgrade.setImageResource(resId);
                    }
                    // && binds tighter than ||, so this installs when progress is 100 with a
                    // downloader and a tag set, or when isDownloaded is true. The tag path comes
                    // either from the cache check above or from the state-2 callback in
                    // startUpdateDownload.
                    if (progressDownload.getProgress() == 100 && downloader != null && confirmUpgrade.getTag() != null
                            || config.isDownloaded()) {
                        Map<String, Object> objMap = new HashMap<>();
                        objMap.put(StringDecrypter.decryptString(new byte[]{}, 56), mode);
                        EventTracker.trackEventMapped(StringDecrypter.decryptString(new byte[]{}, 219), objMap);
                        FileUtils2.installApk(activity, new File((String) confirmUpgrade.getTag()));
                    } else {
                        // forceVersion 0 goes straight to the download. With 1, the method returns
                        // if DeviceInfoHelper.launchFirstStore succeeds for this package and
                        // otherwise falls back to downloading. With 2, it returns if openUrl
                        // succeeds on the download URL and otherwise downloads. Any other value
                        // returns without doing anything.
                        if (config.getForceVersion() != 0) {
                            if (config.getForceVersion() == 1) {
                                Logger.logDebug(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 13));
                                DeviceInfoHelper.init(activity);
                                if (DeviceInfoHelper.launchFirstStore(activity.getPackageName())) return;
                            } else {
                                if (config.getForceVersion() != 2) return;
                                Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 97), StringDecrypter.decryptString(new byte[]{}, 109));
                                if (DeviceInfoHelper.openUrl(config.getDownloadUrl())) return;
                            }
                        }
                        //start download apk
                        startUpdateDownload(activity, confirmUpgrade, progressDownload, progressTipContent, config, mode);
                    }
                }
            });
            // Cancel in mode 1 logs an event, chosen by whether the download had started, removes
            // the task keyed by URL, finishes the activity and calls System.exit(0), so the
            // dismiss listener never runs on this path.
            progressCanCel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0F, 1.0F);
                    alpha.setDuration(300);
                    alpha.start();
                    Map<String, Object> objMap = new HashMap<>();
                    String event;
                    if (config.isMandatory()) {
                        objMap.put(StringDecrypter.decryptString(new byte[]{}, 89), mode);
                        event = StringDecrypter.decryptString(new byte[]{}, 215);
                    } else {
                        objMap.put(StringDecrypter.decryptString(new byte[]{}, 220), mode);
                        event = StringDecoder.decode(new byte[]{}, 115);
                    }
                    EventTracker.trackEventMapped(event, objMap);
                    // downloader is null when no download has been enqueued yet, in which case
                    // there is nothing to remove.
                    if (downloader != null) {
                        downloader.removeTask(config.getDownloadUrl());
                    }
                    activity.finish();
                    System.exit(0);
                }
            });
        } else if (mode == 2) {
            // Mode 2 hides all progress UI, because the download continues after the dialog is
            // dismissed.
            progressDownload.setVisibility(View.GONE);
            progressTipContent.setVisibility(View.GONE);
            confirmUpgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0F, 1.0F);
                    alpha.setDuration(300);
                    alpha.start();
                    String url = config.getDownloadUrl();
                    String path = PrefsStore.getString(StringDecrypter.decryptString(new byte[]{}, 241), url, "");
                    // Same cached-file check as mode 1; a hit sets isDownloaded and puts the path
                    // in the tag for the install below.
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                        confirmUpgrade.setImageResource(activity.getResources().getIdentifier(StringDecrypter.decryptString(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 97), activity.getPackageName()));
                        progressDownload.setProgress(100);
                        config.setDownloaded(true);
                        confirmUpgrade.setTag(path);
                    } else {
                        int resId;
                        if (config.isMandatory()) {
                            resId = activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 124), activity.getPackageName());
                        } else {
                            Map<String, Object> objMap = new HashMap<>();
                            objMap.put(StringDecoder.decode(new byte[]{}, 176), mode);
                            EventTracker.trackEventMapped(StringDecrypter.decryptString(new byte[]{}, 162), objMap);
                            resId = activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 131), StringDecrypter.decryptString(new byte[]{}, 210), activity.getPackageName());
                        }
                        confirmUpgrade.setImageResource(resId);
                        // Every path that does not find a cached file resets isDownloaded, so the
                        // install branch below runs only after a cache hit.
                        config.setDownloaded(false);
                    }
                    if (config != null) {
                        if (config.isDownloaded()) {
                            Map<String, Object> objMap = new HashMap<>();
                            objMap.put(StringDecoder.decode(new byte[]{}, 235), mode);
                            EventTracker.trackEventMapped(StringDecoder.decode(new byte[]{}, 96), objMap);
                            FileUtils2.installApk(activity, new File((String) confirmUpgrade.getTag()));
                        } else if (config.getForceVersion() != 0) {
                            if (config.getForceVersion() == 1) {
                                Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 27));
                                DeviceInfoHelper.init(activity);
                                if (!DeviceInfoHelper.launchFirstStore(activity.getPackageName())) {
                                    componentInit(activity, progressDownload, progressTipContent, config, mode);
                                }
                            } else if (config.getForceVersion() == 2) {
                                Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 118));
                                if (!DeviceInfoHelper.openUrl(config.getDownloadUrl())) {
                                    componentInit(activity, progressDownload, progressTipContent, config, mode);
                                }
                            }
                        } else {
                            componentInit(activity, progressDownload, progressTipContent, config, mode);
                        }
                    }
                    // The dialog is dismissed on every tap, so componentInit's callbacks keep
                    // writing to views of a dismissed dialog.
                    dialog.dismiss();
                }
            });
            // Only mode 2 swaps the cancel button image; mode 1 keeps the one from the layout.
            progressCanCel.setImageResource(activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 212), activity.getPackageName()));
            // Unlike mode 1, cancel here removes any running task and dismisses, so the app keeps
            // running and the dismiss listener sets the SplashConfig flag.
            progressCanCel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0F, 1.0F);
                    alpha.setDuration(300);
                    alpha.start();
                    Map<String, Object> objMap = new HashMap<>();
                    String event;
                    if (config.isMandatory()) {
                        objMap.put(StringDecrypter.decryptString(new byte[]{}, 170), mode);
                        event = StringDecoder.decode(new byte[]{}, 238);
                    } else {
                        objMap.put(StringDecoder.decode(new byte[]{}, 3), mode);
                        event = StringDecoder.decode(new byte[]{}, 101);
                    }
                    EventTracker.trackEventMapped(event, objMap);
                    if (downloader != null) {
                        downloader.removeTask(config.getDownloadUrl());
                    }
                    dialog.dismiss();
                }
            });
        }
        // The show event is logged with the mode for every mode, including ones that got no button
        // listeners.
        Map<String, Object> showMap = new HashMap<>();
        showMap.put(StringDecoder.decode(new byte[]{}, 166), mode);
        EventTracker.trackEventMapped(StringDecoder.decode(new byte[]{}, 101), showMap);
        dialog.show();
        // Dismissal sets the SplashConfig flag that handleUpdateMap clears while its notice shows.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                SplashConfig.getInstance().setEnableDebug(true);
            }
        });
        // Widens the window to the full screen, so the centered panel sizes computed above are
        // measured against the whole display; getWindow is not null-checked here, unlike above.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(attributes);
    }


    /**
     * Starts a download whose progress stays inside the open dialog. It disables the button and
     * shows the downloading image, then enqueues a resumable task that may not use mobile data and
     * is tagged with the checksum. The task id is stored on the config. Callbacks then drive the
     * button: state 2 makes it clickable and installable, and state 3 makes it clickable again and
     * removes the task so a later tap enqueues a new one.
     */
    public void startUpdateDownload(Activity activity, ImageView confirmUpgrade, ProgressBar progressDownload, TextView progressContent, UpdateConfig config, int dialogState) {
        // Disabling the button stops repeated taps from enqueuing duplicate tasks until a callback
        // re-enables it.
        confirmUpgrade.setClickable(false);
        confirmUpgrade.setImageResource(activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 189), activity.getPackageName()));
        progressDownload.setProgress(0);
        progressDownload.setVisibility(View.VISIBLE);
        if (config != null) {
            this.downloader = WorkScheduler.getInstance(activity);
            // Tasks are keyed by download URL; the cancel handlers and state 3 remove them by the
            // same URL.
            WorkScheduler.TaskOptions request = new WorkScheduler.TaskOptions(config.getDownloadUrl());
            request.setTag(config.getChecksum());
            request.setPayload(config.getDescription());
            request.setResumable(true);
            // This path forbids mobile data, unlike componentInit and downloadOrInstall, which
            // allow it.
            request.setAllowMobile(false);
            long taskId = this.downloader.enqueue(request);
            config.setTaskId(taskId);
            this.downloader.registerCallback(taskId, new WorkScheduler.TaskCallback() {
                @Override
                public void onTaskEvent(TaskInfo task) {
                    // state 1 reports progress, state 2 delivers the downloaded file
                    int state = task.getState();
                    if (state == 0) {
                        // Clearing the tag stops the install condition in the click handler from
                        // picking up a stale path.
                        confirmUpgrade.setTag(null);
                        Map<String, Object> objMap = new HashMap<>();
                        objMap.put(StringDecoder.decode(new byte[]{}, 190), dialogState);
                        EventTracker.trackEventMapped(StringDecrypter.decryptString(new byte[]{}, 119), objMap);
                    } else if (state == 1) {
                        if (task.getProgress() > 0) {
                            progressContent.setVisibility(View.VISIBLE);
                            // Shows the progress number followed by a fixed suffix.
                            progressContent.setText(task.getProgress() + StringDecoder.decode(new byte[]{}, 254));
                            progressDownload.setProgress(task.getProgress());
                            // Marking the config mandatory once progress arrives changes which
                            // image and which cancel event the dialog's handlers choose
                            // afterwards.
                            config.setMandatory(true);
                        }
                    } else if (state == 2) {
                        Map<String, Object> objMap = new HashMap<>();
                        objMap.put(StringDecoder.decode(new byte[]{}, 182), dialogState);
                        EventTracker.trackEventMapped(StringDecrypter.decryptString(new byte[]{}, 12), objMap);
                        confirmUpgrade.setImageResource(activity.getResources().getIdentifier(StringDecrypter.decryptString(new byte[]{}, 150), StringDecrypter.decryptString(new byte[]{}, 50), activity.getPackageName()));
                        confirmUpgrade.setClickable(true);
                        // The delivered path becomes the tag, so the next confirm tap passes the
                        // install condition and installs this file.
                        confirmUpgrade.setTag(task.getPath());
                    } else if (state == 3) {
                        progressContent.setVisibility(View.VISIBLE);
                        confirmUpgrade.setImageResource(activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 175), StringDecrypter.decryptString(new byte[]{}, 250), activity.getPackageName()));
                        confirmUpgrade.setClickable(true);
                        // Dropping the task lets the next tap enqueue a fresh download for the
                        // same URL.
                        UpdateDialog.this.downloader.removeTask(config.getDownloadUrl());
                    }
                }
            });
        }
    }


    /**
     * Background download used by mode 2 after the dialog is dismissed. It allows mobile data and
     * passes the version code as parallelism and the size as weight. Its callback updates the
     * progress views on state 1, logs events only for states 0 and 2, and ignores every other
     * state. Nothing here installs the file or records its path.
     */
    public void componentInit(Activity activity, ProgressBar progressDownload, TextView progressTipContent, UpdateConfig info, int mode) {
        WorkScheduler.TaskOptions request = new WorkScheduler.TaskOptions(info.getDownloadUrl());
        request.setResumable(true);
        request.setAllowMobile(true);
        request.setParallelism(info.getVersionCode());
        request.setWeight(info.getSize());
        request.setPayload(info.getDescription());
        request.setTag(info.getChecksum());
        this.downloader = WorkScheduler.getInstance(activity);
        long taskId = this.downloader.enqueue(request);
        info.setTaskId(taskId);
        this.downloader.registerCallback(taskId, new WorkScheduler.TaskCallback() {
            @Override
            public void onTaskEvent(TaskInfo task) {
                int state = task.getState();
                Map<String, Object> objMap = new HashMap<>();
                String event;
                if (state == 0) {
                    objMap.put(StringDecrypter.decryptString(new byte[]{}, 246), mode);
                    event = StringDecrypter.decryptString(new byte[]{}, 100);
                } else if (state == 1) {
                    if (task.getProgress() > 0) {
                        progressTipContent.setVisibility(View.VISIBLE);
                        progressTipContent.setText(task.getProgress() + StringDecoder.decode(new byte[]{}, 215));
                        progressDownload.setProgress(task.getProgress());
                        info.setMandatory(true);
                    }
                    // Progress updates return before the event log at the end, so only states 0
                    // and 2 are tracked.
                    return;
                } else if (state == 2) {
                    objMap.put(StringDecoder.decode(new byte[]{}, 247), mode);
                    event = StringDecrypter.decryptString(new byte[]{}, 49);
                } else {
                    return;
                }
                EventTracker.trackEventMapped(event, objMap);
            }
        });
    }


    /**
     * TextView-button variant that labels the button from the cached-file and mandatory state,
     * then acts at once: it installs the cached file or enqueues a background download. Its
     * callback only moves the progress bar and logs states 0 and 2.
     */
    public void downloadOrInstall(Activity activity, String filePath, UpdateConfig config, TextView button, ProgressBar progressDownload, int mode) {
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            progressDownload.setProgress(100);
            button.setText(StringDecrypter.decryptString(new byte[]{}, 57));
            config.setDownloaded(true);
            button.setTag(filePath);
        } else if (config.isMandatory()) {
            button.setText(StringDecoder.decode(new byte[]{}, 161));
            config.setDownloaded(false);
        } else {
            button.setText(StringDecrypter.decryptString(new byte[]{}, 20));
            config.setDownloaded(false);
            Map<String, Object> objMap = new HashMap<>();
            objMap.put(StringDecoder.decode(new byte[]{}, 95), mode);
            EventTracker.trackEventMapped(StringDecoder.decode(new byte[]{}, 107), objMap);
        }
        // isDownloaded is true only after the first branch, which also stored the file path in the
        // button tag that the install reads.
        if (config != null) {
            if (config.isDownloaded()) {
                Map<String, Object> objMap = new HashMap<>();
                objMap.put(StringDecrypter.decryptString(new byte[]{}, 21), mode);
                EventTracker.trackEventMapped(StringDecrypter.decryptString(new byte[]{}, 71), objMap);
                FileUtils2.installApk(activity, new File((String) button.getTag()));
            } else {
                WorkScheduler.TaskOptions request = new WorkScheduler.TaskOptions(config.getDownloadUrl());
                request.setResumable(true);
                request.setAllowMobile(true);
                // The same request options as componentInit, including permission to use mobile
                // data.
                request.setParallelism(config.getVersionCode());
                request.setWeight(config.getSize());
                request.setPayload(config.getDescription());
                request.setTag(config.getChecksum());
                this.downloader = WorkScheduler.getInstance(activity);
                long taskId = this.downloader.enqueue(request);
                config.setTaskId(taskId);
                this.downloader.registerCallback(taskId, new WorkScheduler.TaskCallback() {
                    @Override
                    public void onTaskEvent(TaskInfo task) {
                        int state = task.getState();
                        Map<String, Object> objMap = new HashMap<>();
                        String event;
                        if (state == 0) {
                            objMap.put(StringDecrypter.decryptString(new byte[]{}, 148), mode);
                            event = StringDecoder.decode(new byte[]{}, 8);
                        } else if (state == 1) {
                            if (task.getProgress() > 0) {
                                progressDownload.setProgress(task.getProgress());
                                config.setMandatory(true);
                            }
                            return;
                        } else if (state == 2) {
                            objMap.put(StringDecrypter.decryptString(new byte[]{}, 248), mode);
                            event = StringDecrypter.decryptString(new byte[]{}, 214);
                        } else {
                            return;
                        }
                        EventTracker.trackEventMapped(event, objMap);
                    }
                });
            }
        }
    }


    /**
     * TextView-button variant of the mode-1 flow with a tip view. It checks the cache, then
     * installs or starts an in-place download whose callbacks relabel the button and re-enable it
     * on state 2 or state 3.
     */
    public void downloadOrInstallWithTip(Activity activity, String filePath, UpdateConfig config, TextView button, TextView tipView,
            ProgressBar progressDownload, int mode) {
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            config.setDownloaded(true);
            button.setText(StringDecoder.decode(new byte[]{}, 169));
            button.setTag(filePath);
            progressDownload.setProgress(100);
        } else {
            boolean mandatory = config.isMandatory();
            config.setDownloaded(false);
            if (mandatory) {
                button.setText(StringDecoder.decode(new byte[]{}, 200));
            } else {
                button.setText(StringDecrypter.decryptString(new byte[]{}, 93));
                Map<String, Object> objMap = new HashMap<>();
                objMap.put(StringDecoder.decode(new byte[]{}, 227), mode);
                EventTracker.trackEventMapped(StringDecrypter.decryptString(new byte[]{}, 205), objMap);
            }
        }
        // As in the mode-1 click handler, && groups first: install when progress is 100 with a
        // downloader and a tag, or when isDownloaded is true.
        if (progressDownload.getProgress() == 100 && this.downloader != null && button.getTag() != null || config.isDownloaded()) {
            Map<String, Object> objMap = new HashMap<>();
            objMap.put(StringDecoder.decode(new byte[]{}, 242), mode);
            EventTracker.trackEventMapped(StringDecrypter.decryptString(new byte[]{}, 117), objMap);
            FileUtils2.installApk(activity, new File((String) button.getTag()));
        } else {
            // The tip is hidden and the button disabled until a callback reports state 2 or state
            // 3.
            tipView.setVisibility(View.GONE);
            button.setText(StringDecrypter.decryptString(new byte[]{}, 11));
            button.setClickable(false);
            progressDownload.setProgress(0);
            progressDownload.setVisibility(View.VISIBLE);
            if (config != null) {
                this.downloader = WorkScheduler.getInstance(activity);
                WorkScheduler.TaskOptions request = new WorkScheduler.TaskOptions(config.getDownloadUrl());
                request.setTag(config.getChecksum());
                request.setPayload(config.getDescription());
                request.setResumable(true);
                // Like startUpdateDownload, this path forbids mobile data.
                request.setAllowMobile(false);
                long taskId = this.downloader.enqueue(request);
                config.setTaskId(taskId);
                this.downloader.registerCallback(taskId, new WorkScheduler.TaskCallback() {
                    @Override
                    public void onTaskEvent(TaskInfo task) {
                        int state = task.getState();
                        if (state == 0) {
                            Map<String, Object> objMap = new HashMap<>();
                            objMap.put(StringDecrypter.decryptString(new byte[]{}, 49), mode);
                            EventTracker.trackEventMapped(StringDecrypter.decryptString(new byte[]{}, 195), objMap);
                            // State 0 clears the tag so a stale path cannot satisfy the install
                            // condition.
                            button.setTag(null);
                        } else if (state == 1) {
                            if (task.getProgress() > 0) {
                                progressDownload.setProgress(task.getProgress());
                                config.setMandatory(true);
                            }
                        } else if (state == 2) {
                            button.setText(StringDecoder.decode(new byte[]{}, 185));
                            button.setClickable(true);
                            // Storing the delivered path in the tag makes the next call take the
                            // install branch.
                            button.setTag(task.getPath());
                            Map<String, Object> objMap = new HashMap<>();
                            objMap.put(StringDecoder.decode(new byte[]{}, 215), mode);
                            EventTracker.trackEventMapped(StringDecoder.decode(new byte[]{}, 22), objMap);
                        } else if (state == 3) {
                            button.setText(StringDecoder.decode(new byte[]{}, 253));
                            button.setClickable(true);
                            // Removing the task lets the next call enqueue a new download for the
                            // same URL.
                            UpdateDialog.this.downloader.removeTask(config.getDownloadUrl());
                        }
                    }
                });
            }
        }
    }


    /**
     * Entry point for update data. It builds the config and reads the update type. If SplashConfig
     * allows skipping and the type matches a fixed value, it shows a notice and goes no further
     * with the update. In every other case it cancels WorkManager work tagged with a URL stored in
     * prefs, clears that pref, and schedules the update unless the mode or the download URL is
     * empty. The version check at the end runs in all cases.
     */
    public void handleUpdateMap(HashMap<String, String> data, Activity activity, boolean checkCache) {
        UpdateConfig config = new UpdateConfig(data);

        this.updateType = data.get(StringDecrypter.decryptString(new byte[]{}, 179));
        String type = StringDecoder.decode(new byte[]{}, 162) + this.updateType;
        Log.v(StringDecrypter.decryptString(new byte[]{}, 234), type);
        // A non-empty value names earlier WorkManager work; the else paths cancel it and clear the
        // pref, so the cancel happens once per stored value.
        String contentUrl = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 95), "");
        if (SplashConfig.getInstance().isSkipAllowed()) {
            if (TextUtils.equals(this.updateType, StringDecrypter.decryptString(new byte[]{}, 15))) {
                LinearLayout content;
                // The notice uses the layout's fixed ids directly instead of looking them up by
                // name.
                content = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.n_v, null);
                final TextView title_content = content.findViewById(R.id.cur);
                final TextView title_confirm = content.findViewById(R.id.e3v);
                int width;
                final Dialog dialog = new Dialog(activity, R.style.wl9);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                width = DensityUtils.dpToPx(activity, 300.0F);

                dialog.setCancelable(false);
                if (dialog.getWindow() != null) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int screenWidth = displayMetrics.widthPixels;
                    // Caps the notice at 90 percent of the screen width when 300 dp does not fit;
                    // at density 3, 900 px on a 720 px screen becomes 648 px.
                    if (width > screenWidth) {
                        width = screenWidth * 9 / 10;
                    }
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                dialog.setContentView(content, layoutParams);
                dialog.show();
                // Cleared while the notice shows; the version check at the end of this method can
                // set it again straight away.
                SplashConfig.getInstance().setEnableDebug(false);
                String allow_content = StringDecrypter.decryptString(new byte[]{}, 81);
                title_content.setText(allow_content);
                title_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming resets the SdkManager session before closing the notice.
                        SdkManager.getInstance().resetSession();
                        dialog.dismiss();
                    }
                });
            } else {
                if (!TextUtils.isEmpty(contentUrl)) {
                    WorkManager.getInstance(activity).cancelAllWorkByTag(contentUrl);
                    PrefsStore.putString(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 95), "");
                }
                // An update with no mode or no download URL is treated as nothing to do, so the
                // flag is set and no dialog is scheduled.
                if (TextUtils.isEmpty(config.getMode()) || TextUtils.isEmpty(config.getDownloadUrl())) {
                    SplashConfig.getInstance().setEnableDebug(true);
                } else {
                    String forceMsg = StringDecoder.decode(new byte[]{}, 188) + config.getForceVersion();
                    Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 157), forceMsg);
                    scheduleUpdate(activity, config, checkCache);
                }
            }
        } else {
            // The same cancel-and-schedule path as the inner else, taken whenever skipping is not
            // allowed.
            if (!TextUtils.isEmpty(contentUrl)) {
                WorkManager.getInstance(activity).cancelAllWorkByTag(contentUrl);
                PrefsStore.putString(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 95), "");
            }
            if (TextUtils.isEmpty(config.getMode()) || TextUtils.isEmpty(config.getDownloadUrl())) {
                SplashConfig.getInstance().setEnableDebug(true);
            } else {
                String forceMsg = StringDecrypter.decryptString(new byte[]{}, 76) + config.getForceVersion();
                Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 11), forceMsg);
                scheduleUpdate(activity, config, checkCache);
            }
        }
        // Compares the offered version name as text with the installed version code. A name of
        // "105" matches an installed code of 105 and sets the flag, while "1.0.5" never matches
        // any code.
        String newVersionName = config.getVersionName();
        int installedVersionCode = getVersionCode(activity);
        String versionMessage = newVersionName + StringDecrypter.decryptString(new byte[]{}, 30) + installedVersionCode;
        Log.v(StringDecoder.decode(new byte[]{}, 54), versionMessage);
        if (newVersionName.equals(String.valueOf(installedVersionCode))) {
            SplashConfig.getInstance().setEnableDebug(true);
        }
    }


    /**
     * pendingInfo is set before posting so that it already holds this config when the delayed task
     * runs. Each call posts another UpgradeDialogTask one second later on the main thread and
     * replaces pendingInfo.
     */
    public final void scheduleUpdate(Activity activity, UpdateConfig config, boolean checkCache) {
        this.pendingInfo = config;
        MainThread.postDelayed(new UpgradeDialogTask(this, checkCache, activity, config), 1000L);
    }


}
