/*
 * Tracks one ad's app download from request to install check. It drives the install text of every
 * registered view and sends report events. Start, resume, pause and cancel run on a worker pool
 * against the shared DownloadManager using the stored downloadId, while view text and toasts run
 * on the main thread. The int status holds a download status code and phase holds the install
 * stage; getDisplayState combines the two. Once the installer opens, either the status listener
 * registered with AdCacheManager or a 15-minute delayed check moves phase to 2 or back to 0.
 */
package com.vivo.mobilead.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.provider.FileProviderHelper;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.unified.base.view.BaseClickView;
import com.vivo.mobilead.util.AdIntentUtil;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.HashUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class DownloadTask {

    /**
     * Views whose install text this task updates. Copy-on-write lets main-thread loops iterate
     * while other threads add or clear. resetToStart, markFinished and the retry give-up path all
     * clear it.
     */
    private final CopyOnWriteArrayList<BaseClickView> listeners =
            new CopyOnWriteArrayList<BaseClickView>();

    private AdModel adModel;
    /**
     * Id returned by DownloadManager.start or found by DownloadUtils.queryDownloadId, where -1
     * means no record. resume, pause and cancel all act on it.
     */
    private long downloadId;
    /**
     * Count of retries run by timeoutTask. cancelDownload resets it to 0.
     */
    private final AtomicInteger retryCounter = new AtomicInteger(0);
    /**
     * 190 serves as the idle value: canStart and isIdleStatus accept it, and getDisplayState never
     * shows it as downloading.
     */
    private int status = 190;

    private String packageName;
    private String message;
    private String title;
    private String url;
    /**
     * Each guard lets its onStatusChanged branch act only once until applyStatus clears it.
     * successGuard is the exception and clears itself right after its call.
     */
    private final AtomicBoolean successGuard = new AtomicBoolean(false);
    private final AtomicBoolean pauseGuard = new AtomicBoolean(false);
    private final AtomicBoolean downloadingGuard = new AtomicBoolean(false);
    private final AtomicBoolean startGuard = new AtomicBoolean(false);

    private String userAgent;

    /**
     * Install stage: startDownloadTask sets 1, markFinished sets 2 and resetToStart sets 0.
     */
    private int phase = 0;
    /**
     * Passed to AdReportUtils. onStatusChanged overwrites it with statusVal in its pause and start
     * branches, and overwrites reportAction with reason.
     */
    private int reportType = 9;
    private int reportAction = 1;

    /** 避免重复上报 */
    private volatile boolean startReported = false;
    /**
     * Each flag makes its report method send at most once per task.
     */
    private volatile boolean finishReported = false;
    private volatile boolean pauseReported = false;

    // 下载出错取消后 15 秒重试，最多 4 次，超过则放弃
    private SafeRunnable timeoutTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // The count goes up before the check, so runs 1 to 4 restart the download and run 5
            // gives up.
            final int tries = retryCounter.incrementAndGet();
            if (tries <= 4) {
                restartDownload();
            } else {
                // Only the text and toast go to the main thread. The cleanup below runs on this
                // thread right after the post.
                ThreadUtils2.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (BaseClickView view : listeners) {
                            view.setInstallText(StringDecoder.decode(new byte[]{}, 81));
                        }
                        showToast(message);
                    }
                });
                // Resetting to 190 lets canStart accept a later attempt. Clearing the listeners
                // and the cache entry detaches this task.
                status = 190;
                cancelDownload();
                listeners.clear();
                AdCacheManager.getInstance().remove(url);
            }
        }
    };

    /**
     * AdCacheManager calls this after startDownloadTask registers it under url. Cancelling
     * retryTask first keeps the 15-minute check from finishing the task a second time.
     */
    private AdCacheManager.StatusListener statusReceiver = new AdCacheManager.StatusListener() {
        @Override
        public void onStatusChanged(Context context, Intent intent) {
            status = 190;
            ThreadUtils2.cancelMainCallback(retryTask);
            markFinished();
        }
    };

    // 拉起安装 15 分钟后检查安装结果
    private Runnable retryTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // Same steps as refreshState's phase-1 branch: refresh the cache entry, then
            // markFinished if the package check passes or resetToStart if it fails.
            status = 190;
            ThreadUtils2.cancelMainCallback(retryTask);
            AdCacheManager.getInstance().refresh(url);
            if (AdIntentUtil.isPackageInstalled(AdSdkManager.getInstance().getContext(), url)) {
                markFinished();
            } else {
                resetToStart();
            }
        }
    };

    /**
     * With a null model, every field stays null and the task has no model, url or id.
     */
    public DownloadTask(AdModel model) {
        if (model == null) {
            return;
        }

        adModel = model;
        final AdAppInfo appInfo = model.getVideoInfo();
        if (appInfo != null) {
            packageName = appInfo.getTitle2();
            title = appInfo.getName();
            message = appInfo.getTitle();
            url = appInfo.getUrl();
        }
        // Generated once per task and sent with the status, action and result reports below.
        userAgent = HashUtils.generateUniqueId();
    }

    public void release() {
    }

    private void scheduleInstallCheck() {
        // 900000 ms is 15 minutes, after which retryTask runs on the main thread.
        ThreadUtils2.postDelayedOnMain(retryTask, 900000L);
    }

    /** 续传（恢复） */
    public void resume() {
        // Nothing to resume once the app counts as installed and status is a success code.
        if (isInstalledState(status)) {
            return;
        }
        ThreadUtils2.executeOnWorkPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().resume(downloadId);
            }
        });
        // The report goes out at once, without waiting for the worker's resume call.
        AdReportUtils.reportAdAction2(adModel, reportType, userAgent);
    }

    /** 查询已有下载记录，有则续传，否则新建下载 */
    public void prepareDownload() {
        ThreadUtils2.executeOnWorkPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Runs on the worker pool. downloadId becomes the existing record's id, or -1 if
                // none matches packageName and url.
                downloadId = DownloadUtils.queryDownloadId(packageName, url);
                if (downloadId != -1L) {
                    resume();
                    // An existing record is resumed and shown as 192 through applyStatus, which
                    // also clears the onStatusChanged guards.
                    applyStatus(192);
                } else {
                    // With no record, a new download starts and a toast built from message is
                    // shown on the main thread.
                    startDownload();
                    ThreadUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorToast(message);
                        }
                    });

                }
            }
        });
    }

    /** 刷新状态 */
    public void refreshState() {
        // Installed with a success status while phase is 0 means the installer has not been
        // opened, so it is opened now.
        if (isInstalledState(status) && phase == 0) {
            startDownloadTask();
            return;
        }
        // In phase 1 the installer was opened, so the install result is checked now rather than
        // after the 15-minute delay.
        if (phase == 1) {
            status = 190;
            ThreadUtils2.cancelMainCallback(retryTask);
            AdCacheManager.getInstance().refresh(url);
            if (AdIntentUtil.isPackageInstalled(AdSdkManager.getInstance().getContext(), url)) {
                markFinished();
            } else {
                resetToStart();
            }
        }
    }

    // 新建下载任务
    private void startDownload() {
        try {
            // The request holds the package name, a fixed value, a file name built from url, the
            // integer 3 and the url itself, under keys decoded at run time.
            ContentValues requestValues = new ContentValues();
            requestValues.put(StringDecoder.decode(new byte[]{}, 21), packageName);
            requestValues.put(
                    StringDecoder.decode(new byte[]{}, 86),
                    StringDecoder.decode(new byte[]{}, 224)
            );
            requestValues.put(
                    StringDecoder.decode(new byte[]{}, 84),
                    DownloadUtils.buildFileName(url)
            );
            requestValues.put(
                    StringDecrypter.decode(new byte[]{}, 89),
                    Integer.valueOf(3)
            );
            requestValues.put(StringDecoder.decode(new byte[]{}, 234), url);
            // Any exception is swallowed, so on failure downloadId keeps its previous value.
            downloadId = DownloadManager.getInstance().start(requestValues);
        } catch (Exception e) {
            // 忽略
        }
    }

    /**
     * Null and duplicate views are ignored, so each view gets each text update once.
     */
    public void addListener(BaseClickView view) {
        if (view == null) {
            return;
        }
        if (listeners.contains(view)) {
            return;
        }
        listeners.add(view);
    }

    public void removeListener(BaseClickView insm) {
        if (insm == null) {
            return;
        }
        listeners.remove(insm);
    }

    /** 当前是否允许新任务（或复用）开始 */
    public boolean canStart() {
        // A start or reuse is allowed from idle (190), paused or successful states.
        return status == 190
                || Downloads.Impl.isStatusPause(status)
                || Downloads.Impl.isStatusSuccess(status);
    }

    /** 是否已安装 */
    public boolean isInstalledState(int statusVal) {
        // Installed can only be true when app info exists. The final result also needs statusVal
        // to be a success code.
        boolean installed = false;
        if (adModel != null && adModel.getVideoInfo() != null) {
            installed = DownloadUtils.isInstalled(
                    AdSdkManager.getInstance().getContext(),
                    url,
                    adModel.getVideoInfo().getTimestamp()
            );
        }
        return installed && Downloads.Impl.isStatusSuccess(statusVal);
    }

    public int getDisplayState() {
        // Success is checked first and split by phase: 0 gives 4, 1 gives 6, 2 gives 7. Error
        // gives 5, pause gives 2 and downloading gives 3 unless status is 190. Anything else stays
        // 1.
        int display = 1;
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (phase == 2) {
                display = 7;
            } else if (phase == 1) {
                display = 6;
            } else if (phase == 0) {
                display = 4;
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            display = 5;
        } else if (Downloads.Impl.isStatusPause(status)) {
            display = 2;
        } else if (status != 190 && Downloads.Impl.isDownloading(status)) {
            display = 3;
        }
        return display;
    }

    /** 下载完成后拉起安装 */
    public void startDownloadTask() {
        try {
            // Setting 200 first makes getDisplayState report success while phase becomes 1.
            status = 200;
            final String apkPath = DownloadUtils.getApkPath(
                    AdSdkManager.getInstance().getContext(), url
            );
            ThreadUtils2.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (BaseClickView b : listeners) {
                        b.setInstallText(StringDecoder.decode(new byte[]{}, 99));
                    }
                }
            });

            AdReportUtils.reportAdInfo(adModel);
            phase = 1;

            // From API 24 the APK is opened through a content URI from FileProviderHelper. Lower
            // levels use a plain file URI in openInstaller.
            if (Build.VERSION.SDK_INT >= 24) {
                installApk(AdSdkManager.getInstance().getContext(), apkPath);
            } else {
                openInstaller(AdSdkManager.getInstance().getContext(), apkPath);
            }

            // The cache's entries are cleared before statusReceiver is registered for url, then
            // the 15-minute check is queued. Whichever check runs first cancels retryTask.
            AdCacheManager.getInstance().clear();
            AdCacheManager.getInstance().register(url, statusReceiver);
            scheduleInstallCheck();
        } catch (Exception e) {
            // 忽略
        }
    }

    public boolean isIdleStatus() {
        return status == 190;
    }

    /** 暂停下载 */
    public void pauseDownload() {
        // Pausing is skipped once the app counts as installed.
        if (isInstalledState(status)) {
            return;
        }
        ThreadUtils2.executeOnWorkPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().pause(downloadId);
            }
        });
    }

    /** 重新下载 */
    public void restartDownload() {
        // Creates a fresh download record on the worker pool. timeoutTask calls this for each
        // retry.
        ThreadUtils2.executeOnWorkPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                startDownload();
            }
        });
    }

    /** 上报开始 */
    public void reportStart() {
        if (startReported) {
            return;
        }
        startReported = true;
        AdReportUtils.reportAdStatus(adModel, reportType, reportAction, userAgent);
    }

    /** 上报暂停 */
    public void reportPause() {
        if (pauseReported) {
            return;
        }
        pauseReported = true;
        // A pause is reported as type 1 with result -1, while reportFinish uses type 0 with its
        // own result.
        AdReportUtils.reportAdResult(adModel, 1, -1, userAgent);
    }

    /** 状态更新回调 */
    public void updateStatus(int newStatus) {
        // Unlike applyStatus, this sets status without clearing the onStatusChanged guards.
        status = newStatus;

        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (BaseClickView b : listeners) {
                    b.setInstallText(StringDecoder.decode(new byte[]{}, 35));
                }
            }
        });

        AdReportUtils.reportAdAction(adModel, userAgent);
    }

    /** 状态变化入口（success/pause/downloading/error） */
    public void onStatusChanged(int statusVal, int reason) {
        // The branches test the field status, not statusVal. statusVal only feeds reportType and
        // the check against 14.
        if (Downloads.Impl.isStatusSuccess(status)) {
            // Set and cleared around the call, so the guard only blocks re-entry while
            // startDownloadTask runs.
            if (!successGuard.get()) {
                successGuard.set(true);
                startDownloadTask();
                successGuard.set(false);
            }
        } else if (Downloads.Impl.isStatusPause(status)) {
            if (!pauseGuard.get()) {
                pauseGuard.set(true);
                reportType = statusVal;
                resume();
            }
        } else if (Downloads.Impl.isDownloading(status)) {
            // statusVal 14 never pauses. Other values pause once until applyStatus clears
            // downloadingGuard.
            if (statusVal != 14 && !downloadingGuard.get()) {
                downloadingGuard.set(true);
                pauseDownload();
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (BaseClickView b : listeners) {
                        b.setInstallText(StringDecoder.decode(new byte[]{}, 17));
                    }
                }
            });
        } else {
            // Any other status, such as idle 190, runs prepareDownload once until applyStatus
            // clears startGuard.
            if (!startGuard.get()) {
                startGuard.set(true);
                reportType = statusVal;
                prepareDownload();
                reportAction = reason;
            }
        }
    }

    /** 下载进度更新 */
    public void onProgress(final long current, final long total) {
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (BaseClickView view : listeners) {
                    // Text is replaced only when the view's current text differs from the decoded
                    // comparison value.
                    String currentText = view.getText().toString();
                    if (!StringDecrypter.decode(new byte[]{}, 238).equals(currentText)) {
                        view.setInstallText(StringDecrypter.decode(new byte[]{}, 160));
                    }
                }
                // A total of zero or less skips the notification, which also avoids dividing by
                // zero.
                if (total <= 0) {
                    return;
                }
                // Example: current 512 and total 2048 give 51200 / 2048 = 25 percent.
                final long percent = (current * 100) / total;
                DownloadNotifier.getInstance().updateProgress(percent, title);
            }
        });
    }

    public void cancelWithStatus(int newStatus) {
        // The cancel runs on the calling thread, unlike in cancelDownload. url is then marked
        // pending and timeoutTask runs 15 seconds later to retry or give up.
        status = newStatus;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (BaseClickView b : listeners) {
                    b.setInstallText(StringDecoder.decode(new byte[]{}, 242));
                }
                DownloadNotifier.getInstance().cancelAll();
            }
        });
        DownloadManager.getInstance().cancel(downloadId);
        DownloadUtils.markPending(url);
        ThreadUtils2.replaceBackgroundTask(timeoutTask, 15 * 1000);
    }

    private void openInstaller(Context context, String apkPath) {
        // Pre-24 path: the intent action, the file URI prefix and the MIME type are decoded at run
        // time.
        Intent intent = new Intent(StringDecrypter.decode(new byte[]{}, 231));
        final Uri fileUri = Uri.parse(StringDecoder.decode(new byte[]{}, 63) + apkPath);
        intent.setDataAndType(fileUri, StringDecoder.decode(new byte[]{}, 128));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void showToast(String message) {
        Context context = AdSdkManager.getInstance().getContext();
        // No toast is shown for an empty message or a missing context.
        if (TextUtils.isEmpty(message) || context == null) {
            return;
        }
        Toast.makeText(context, message + StringDecrypter.decode(new byte[]{}, 126), Toast.LENGTH_SHORT).show();
    }

    public void showErrorToast(String message) {
        Context context = AdSdkManager.getInstance().getContext();
        if (TextUtils.isEmpty(message) || context == null) {
            return;
        }
        Toast.makeText(context, StringDecrypter.decode(new byte[]{}, 70) + message, Toast.LENGTH_SHORT).show();
    }

    public void installApk(Context context, String apkPath) {
        // The authority is the host package name plus a decoded suffix.
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving installer read the content URI.
        final Uri apkUri = FileProviderHelper.getUriForFile(
                context,
                context.getPackageName() + StringDecrypter.decode(new byte[]{}, 42),
                new File(apkPath)
        );
        Intent intent = new Intent(StringDecrypter.decode(new byte[]{}, 90));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(apkUri, StringDecoder.decode(new byte[]{}, 159));
        context.startActivity(intent);
    }

    private void resetToStart() {
        // The install was not detected: phase goes back to 0, result 0 is reported, and views and
        // the cache entry are detached.
        phase = 0;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (BaseClickView b : listeners) {
                    b.setInstallText(StringDecrypter.decode(new byte[]{}, 206));
                }
            }
        });
        AdReportUtils.reportInstallResult(adModel, 0);
        listeners.clear();
        AdCacheManager.getInstance().remove(url);
    }

    public void reportFinish(int result) {
        // Sends the finish result only once per task.
        if (finishReported) {
            return;
        }
        finishReported = true;
        AdReportUtils.reportAdResult(adModel, 0, result, userAgent);
    }

    /** 应用状态到 UI */
    public void applyStatus(final int newStatus) {
        // Clearing all three guards lets onStatusChanged act again on its next call.
        startGuard.set(false);
        pauseGuard.set(false);
        downloadingGuard.set(false);
        this.status = newStatus;

        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // newStatus is captured for the 192 check, but the pause check reads the field
                // status when the main thread runs, which may have changed.
                if (newStatus == 192) {
                    for (BaseClickView b : listeners) {
                        b.setInstallText(StringDecrypter.decode(new byte[]{}, 33));
                    }
                } else if (Downloads.Impl.isStatusPause(status)) {
                    for (BaseClickView b : listeners) {
                        b.setInstallText(StringDecrypter.decode(new byte[]{}, 177));
                    }
                }
            }
        });
    }

    private void markFinished() {
        // Phase 2 shows as display 7. url is marked pending on the worker pool, result 1 is
        // reported, and views and the cache entry are detached.
        phase = 2;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (BaseClickView b : listeners) {
                    b.setInstallText(StringDecrypter.decode(new byte[]{}, 50));
                }
            }
        });
        ThreadUtils2.executeOnWorkPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadUtils.markPending(url);
            }
        });
        AdReportUtils.reportInstallResult(adModel, 1);
        listeners.clear();
        AdCacheManager.getInstance().remove(url);
    }

    public void restartWithStatus(int newStatus) {
        // When app info exists and the app is not installed, the task cancels with 495, which
        // leads into the timed retry path, and returns early.
        if (adModel != null) {
            final AdAppInfo info = adModel.getVideoInfo();
            if (info != null) {
                final boolean installed = DownloadUtils.isInstalled(
                        AdSdkManager.getInstance().getContext(),
                        url,
                        info.getTimestamp()
                );
                if (!installed) {
                    cancelWithStatus(495);
                    return;
                }
            }
        }
        // Otherwise records are cleared and status set. The installer opens only when AdManager is
        // enabled, and the download record is cancelled either way.
        DownloadUtils.clearRecords();
        status = newStatus;
        if (AdManager.getInstance().isEnabled()) {
            startDownloadTask();
        }

        cancelDownload();
    }

    public void cancelDownload() {
        // Resetting the counter gives a later cancelWithStatus four fresh retries. The cancel runs
        // on the worker pool and the notification clear on the main thread.
        retryCounter.set(0);
        ThreadUtils2.executeOnWorkPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });

        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadNotifier.getInstance().cancelAll();
            }
        });
    }
}
