/*
 * Downloads one file for WorkManager, resuming from any bytes already on disk. startWork wraps
 * doWork in a future; doWork reads the task parameters from the input data and calls
 * startDownload. startDownload's asynchronous OkHttp callback streams the body into a
 * RandomAccessFile, updates a notification, posts TaskInfo events to EventBus and then completes
 * the future through the callback it was given. The fields progress, downloadedBytes, outputFile
 * and call are shared by startDownload, its callback and onStopped, which cancels the call.
 */
package app.download.task;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.push.notify.PushNotifier;
import app.util2.FileUtils2;
import app.util2.Logger;
import app.util2.PrefsStore;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class DownloadWorker extends ListenableWorker {

    /**
     * Highest percentage reported so far. A notification and event are only sent when the computed
     * value exceeds it, so at most one update goes out per whole-percent step.
     */
    public int progress = 0;
    /**
     * Length of the existing file when the request is built. It sets both the request offset and
     * the write position, and it stays at that starting value because the copy loop counts into a
     * local copy.
     */
    public long downloadedBytes;
    public RandomAccessFile outputFile;
    public OkHttpClient httpClient;
    /**
     * Kept in a field so onStopped can cancel the request that is in flight.
     */
    public Call call;


    /**
     * Posts the task event on the default EventBus
     *
     * @param taskInfo TaskInfo
     */
    public void postEvent(TaskInfo taskInfo) {
        EventBus.getDefault().post(taskInfo);
    }

    public DownloadWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /**
     * Returns as soon as the request is enqueued. Every outcome reaches the caller later through
     * the given callback, either onResponse after the file is fully written or onFailure with the
     * error, and a matching TaskInfo event is posted first.
     */
    public void startDownload(final String fileURL, String path, final long taskId, String fileName, String progressTitle, boolean publicDownload, boolean openFile, final int pendingId, final int progressId, final Callback callback) {
        final File file = new File(path + StringDecrypter.decryptString(new byte[]{}, 155));
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 12) + file.getPath());
        // resume from the bytes already written to an existing file
        if (file.exists() && !file.isDirectory()) {
            try {
                outputFile = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 235));
                // If the file already holds 400 bytes, downloadedBytes becomes 400, and that
                // offset goes into the request header and the later seek.
                downloadedBytes = outputFile.length();
            } catch (IOException e) {
                callback.onFailure(null, e);
            }
        } else downloadedBytes = 0;
        Logger.logVerbose(StringDecrypter.decryptString(new byte[]{}, 19), StringDecrypter.decryptString(new byte[]{}, 222) + downloadedBytes);

        httpClient = new OkHttpClient();

        // The single header's value is built around downloadedBytes, so the server is asked for
        // only the bytes after those already on disk.
        Request request = new Request.Builder()
                .url(fileURL)
                .header(StringDecrypter.decryptString(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 88) + downloadedBytes + StringDecrypter.decryptString(new byte[]{}, 25))
                .build();

        call = httpClient.newCall(request);
        // enqueue runs the request on OkHttp's dispatcher thread, so both handlers below run off
        // the thread that called startDownload.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Network errors, and a call cancelled by onStopped, arrive here and are posted
                // with status 3 and the exception message.
                postEvent(new TaskInfo(taskId, 3, (int) taskId, e.getMessage()));
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                int responseCode = response.code();
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 23), StringDecrypter.decryptString(new byte[]{}, 4) + responseCode);
                // a fresh download also takes the whole file from a server that ignores the range
                if (responseCode == HttpURLConnection.HTTP_PARTIAL || (responseCode == HttpURLConnection.HTTP_OK && downloadedBytes == 0)) {
                    int len;
                    long contentLength;
                    final byte[] buffer = new byte[2048];
                    InputStream inputStream = null;
                    try {
                        // For a partial response this is the number of remaining bytes, not the
                        // size of the whole file.
                        contentLength = response.body().contentLength();
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 101), StringDecrypter.decryptString(new byte[]{}, 102) + contentLength);

                        trackDownload(publicDownload, fileName, progressTitle, pendingId, progressId, fileURL);
                        postEvent(new TaskInfo(taskId, 0, 0, (int) ((contentLength / (float) contentLength) * 100)));

                        // download file
                        inputStream = response.body().byteStream();
                        // create file
                        if (outputFile == null)
                            outputFile = new RandomAccessFile(file, StringDecrypter.decryptString(new byte[]{}, 101));
                        // Adds the resumed offset back to the remaining length. For example, with
                        // 400 bytes on disk and 600 sent, the total is 1000.
                        long totalBytes = contentLength + downloadedBytes;
                        // Shadows the field so the running count below stays local to this
                        // response.
                        long downloadedBytes = DownloadWorker.this.downloadedBytes;
                        // Positions writes after the existing bytes, so a resumed download appends
                        // rather than overwriting from the start.
                        outputFile.seek(downloadedBytes);
                        while ((len = inputStream.read(buffer)) != -1) {
                            downloadedBytes += len;
                            outputFile.write(buffer, 0, len);

                            // With the totals above, a first 200-byte chunk gives 600 / 1000 = 60
                            // percent.
                            final int progressValue = (int) ((downloadedBytes / (float) totalBytes) * 100);
                            if (progressValue > progress) {
                                progress = progressValue;
                                long filePointer = outputFile.getFilePointer();
                                Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 72), StringDecrypter.decryptString(new byte[]{}, 172) + progress);
                                Logger.logDebug(StringDecoder.decode(new byte[]{}, 12), StringDecrypter.decryptString(new byte[]{}, 64) + filePointer);
                                notifyProgress(progress, fileURL, publicDownload);
                                // Status 1 carries the new percentage and the current file
                                // position.
                                postEvent(new TaskInfo(taskId, 1, progress, filePointer));
                            }
                        }
                        // track download completion
                        finishDownload(file.getPath(), fileURL, publicDownload, openFile);
                        // The completion event and the callback fire only after the whole stream
                        // has been read without an IOException.
                        postEvent(new TaskInfo(taskId, 2, file.getPath()));
                        callback.onResponse(call, response);
                    } catch (IOException e) {
                        postEvent(new TaskInfo(taskId, 3, (int) taskId, e.getMessage()));
                        callback.onFailure(call, e);
                    } finally {
                        try {
                            if (inputStream != null)
                                inputStream.close();
                            // Runs on success and failure alike, so the file handle opened in the
                            // resume branch or here is always released once a response is handled.
                            if (outputFile != null) outputFile.close();
                        } catch (IOException ignored) {
                        }
                    }
                } else {
                    // Reached for any other status code, including 200 when bytes already exist:
                    // that means the server sent the whole file, and appending it would duplicate
                    // data.
                    final ResponseBody errorBody = response.body();
                    if (errorBody != null)
                        Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 207) + errorBody.toString());
                    // The HTTP reason phrase becomes the failure message sent to both the event
                    // and the callback.
                    IOException error = new IOException(response.message());
                    postEvent(new TaskInfo(taskId, 3, (int) taskId, error.getMessage()));
                    callback.onFailure(call, error);
                }
            }
        });
    }

    /**
     * Updates the progress notification of a public download
     *
     * @param progress       progress in percent
     * @param tag            notification tag
     * @param publicDownload whether the download shows a notification
     */
    public final void notifyProgress(int progress, String tag, boolean publicDownload) {
        // Private downloads skip the notification, but their TaskInfo progress events are still
        // posted by the caller.
        if (publicDownload) {
            PushNotifier.getInstance(getApplicationContext()).updateProgress(progress, tag);
        }
    }

    /**
     * @param fileName Path of the downloaded file
     */
    public final void finishDownload(String fileName, String tag, boolean publicDownload, boolean openFile) {
        File file = new File(fileName);
        // Replaces the progress notification with a completed one for the same tag, which is the
        // file URL.
        if (publicDownload) {
            PushNotifier.getInstance(getApplicationContext()).markComplete(file, tag);
        }
        // store fileName attribute
        PrefsStore.putString(StringDecrypter.decryptString(new byte[]{}, 236), tag, fileName);
        // The stored path is recorded first, so it is saved even when openFile is false.
        if (openFile)
            FileUtils2.createFile(getApplicationContext(), file);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onStopped() {
        super.onStopped();
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 151), StringDecrypter.decryptString(new byte[]{}, 254));
        // Cancelling makes OkHttp report a failure through the enqueued callback. That fails the
        // completer, so the future does not hang after a stop.
        if (call != null) call.cancel();
    }

    /**
     * Show progress notification
     *
     * @param progressTitle Notification title
     * @param fileTag       Used as tag to retrive the notification
     * @param pendingId     Notification pending intent id
     */
    public final void trackDownload(boolean publicDownload, String progressTitle, String progressText, int pendingId, int progressId, String fileTag) {
        // Uses the same tag as notifyProgress and finishDownload, so all three act on one
        // notification per URL.
        if (publicDownload) {
            PushNotifier.getInstance(getApplicationContext()).showNotification(progressTitle, progressText, fileTag, pendingId, progressId);
        }
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // The future completes only when doWork's callback sets a result or an exception.
        return CallbackToFutureAdapter.getFuture(this::doWork);
    }

    /**
     * The returned object is used by CallbackToFutureAdapter only as a debug label. The real
     * result comes from the completer calls inside the callback.
     */
    private Object doWork(CallbackToFutureAdapter.Completer<Result> completer) {
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, @NonNull IOException e) {
                completer.setException(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Success is reported only after startDownload has written the file and run
                // finishDownload.
                completer.set(ListenableWorker.Result.success());
            }
        };

        Data inputData = getInputData();

        String fileURL = inputData.getString(StringDecoder.decode(new byte[]{}, 30));
        String path = inputData.getString(StringDecrypter.decryptString(new byte[]{}, 80));
        boolean showSystemNotification = inputData.getBoolean(StringDecrypter.decryptString(new byte[]{}, 248), false);
        int pendingId = inputData.getInt(StringDecoder.decode(new byte[]{}, 189), 1);
        int progressId = inputData.getInt(StringDecoder.decode(new byte[]{}, 17), 1);
        // Defaults when keys are absent: taskId -1, both notification ids 1, openFile true and no
        // system notification.
        long taskId = inputData.getLong(StringDecoder.decode(new byte[]{}, 109), -1);
        boolean openFile = inputData.getBoolean(StringDecoder.decode(new byte[]{}, 117), true);

        String fileName = inputData.getString(StringDecoder.decode(new byte[]{}, 140));
        String progressTitle = inputData.getString(StringDecoder.decode(new byte[]{}, 232));

        // fileURL and path are passed through unchecked, so missing values reach the request
        // builder and the file path as null.
        startDownload(fileURL, path, taskId, fileName, progressTitle, showSystemNotification, openFile, pendingId, progressId, callback);

        return callback;
    }
}
