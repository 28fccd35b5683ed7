/*
 * Turns download requests into WorkManager jobs and routes their progress events back to callers.
 * enqueue stores per-URL resumable and mobile flags and fills in a tag, then scheduleTask works
 * out a destination file and an id from a hash of the URL. It stores the options under that id and
 * enqueues a unique one-time DownloadWorker request tagged with the id. TaskInfo events posted to
 * the default EventBus are delivered on the main thread to the callback registered for their id.
 * cancelTask and removeTask cancel work through that id tag and drop the stored state.
 */
package app.download.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.push.notify.PushNotifier;
import app.util2.Logger;
import app.util2.PrefsStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkScheduler {

	/**
	 * Keyed by the id that scheduleTask derives from the URL hash.
	 */
	public HashMap<Long,TaskOptions> optionsById;
	/**
	 * Despite the name, this map and allowMobileByTag are keyed by the task URL, as enqueue and
	 * removeTask use them.
	 */
	public HashMap<String, Boolean> resumableByTag;
	public HashMap<String, Boolean> allowMobileByTag;
	public HashMap<Long, TaskCallback> callbacksById;

	public Context context;
    /**
     * Created lazily by getInstance with no locking, so only single-threaded first use is assured.
     */
    public static WorkScheduler instance;

	public static class TaskOptions {
		public String tag;
		public String url;
		public String payload = "";
		public String dirPath = "";
		public boolean resumable;
		public boolean allowMobile;
		public int parallelism = 1;
		public int weight = 1;

		public TaskOptions(String url) {
			this.url = url;
		}

		public TaskOptions setTag(String tag) {
			this.tag = tag;
			return this;
		}

		public TaskOptions setWeight(int weight) {
			this.weight = weight;
			return this;
		}

		public TaskOptions setParallelism(int parallelism) {
			this.parallelism = parallelism;
			return this;
		}

		public TaskOptions setPayload(String payload) {
			this.payload = payload;
			return this;
		}

		public TaskOptions setResumable(boolean resumable) {
			this.resumable  = resumable;
			return this;
		}

		public TaskOptions setAllowMobile(boolean allowMobile) {
			this.allowMobile  = allowMobile;
			return this;
		}

		public static boolean isAllowMobile(TaskOptions options) {
			return options.allowMobile;
		}
		public static String getPayload(TaskOptions options) {
			return options.payload;
		}

		public static String getDirPath(TaskOptions options) {
			return options.dirPath;
		}

		public static boolean isResumable(TaskOptions options) {
			return options.resumable;
		}

		public static int getParallelism(TaskOptions options) {
			return options.parallelism;
		}

		public static String getTag(TaskOptions options) {
			return options.tag;
		}

		public static int getWeight(TaskOptions options) {
			return options.weight;
		}

		public static String getUrl(TaskOptions options) {
			return options.url;
		}
	}

	public interface TaskCallback {
		void onTaskEvent(TaskInfo message);
	}

	public WorkScheduler(Context context) {
		this.context = context;
		optionsById = new HashMap<>();
        resumableByTag = new HashMap<>();
		allowMobileByTag = new HashMap<>();
        callbacksById = new HashMap<>();
		// Subscribes onMessageEvent to TaskInfo events posted on the default bus for as long as
		// the object lives.
		EventBus.getDefault().register(this);
	}

	public static WorkScheduler getInstance(Context context) {
		if (instance == null) {
			// Only the context from the first call is kept; contexts passed later are ignored.
			instance = new WorkScheduler(context);
		}
		return instance;
	}

	//Cancel the work of a task id and drop its callback
	public final void cancelTask(long taskId) {
		// scheduleTask tags each request with String.valueOf(taskId), so this cancels exactly the
		// work enqueued for that id.
		WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
		if (callbacksById != null && callbacksById.containsKey(taskId)) {
			callbacksById.remove(taskId);
		}
	}

	//Add task to the list, the target is taskoptions
	//Return taskid
	public long enqueue(WorkScheduler.TaskOptions options) {
		// Returned unchanged when options is null, so 0 means nothing was scheduled.
		long id = 0;
		if (options != null) {
			String url = TaskOptions.getUrl(options);
			resumableByTag.put(url, TaskOptions.isResumable(options));
			allowMobileByTag.put(url, TaskOptions.isAllowMobile(options));
			// A missing or empty tag becomes the current time in milliseconds as a decimal string.
			if (TextUtils.isEmpty(TaskOptions.getTag(options)))
				options.setTag(String.valueOf(System.currentTimeMillis()));
			id = scheduleTask(options);
		}
        return id;
	}

	//Remove task of the list, url is target; task id 0 is used when no task has this url
	public void removeTask(String url)
	{
		try {
			// If no stored options match the URL, the id stays 0 and the cancels below target the
			// tag "0".
			long taskId = 0;
			if (optionsById != null) {
				// Linear scan; the first entry whose URL equals the argument wins.
				Iterator<Long> iterator = optionsById.keySet().iterator();
				String taskUrl;
				while (iterator.hasNext()) {
					long key = iterator.next();
					taskUrl = TaskOptions.getUrl(optionsById.get(key));
					if (!TextUtils.isEmpty(taskUrl)) {
						if (url.equals(taskUrl)) {
							taskId = key;
							break;
						}
					}
				}
			}
			// The notification keyed by the URL is cancelled only when its stored mobile flag is
			// true.
			if (allowMobileByTag != null && allowMobileByTag.containsKey(url) && allowMobileByTag.get(url)) {
				PushNotifier.getInstance(context).cancelNotification(url);
			}
			WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
			if (callbacksById != null && callbacksById.containsKey(taskId)) {
				callbacksById.remove(taskId);
			}
			if (optionsById != null && optionsById.containsKey(taskId)) {
				optionsById.remove(taskId);
			}
			if (resumableByTag != null && resumableByTag.containsKey(url)) {
				resumableByTag.remove(url);
			}

			if (allowMobileByTag != null && allowMobileByTag.containsKey(url)) {
				allowMobileByTag.remove(url);
			}
		}catch (IllegalArgumentException e)
		{
			//Ignored
		}
	}



	public final String getDownloadDir(@NonNull Context context) {
		StringBuilder builder = new StringBuilder();
		// getExternalCacheDir returns null when shared storage is unavailable, so internal cache
		// is the fallback.
		File dir = context.getExternalCacheDir();
		if(dir == null)
			dir = context.getCacheDir();
		builder.append(dir.getPath()).append(StringDecoder.decode(new byte[]{}, 126));
		return builder.toString();
	}

	/**
	 * A later call for the same id replaces the earlier callback.
	 */
	public void registerCallback(long taskId, TaskCallback callback) {
		callbacksById.put(taskId, callback);
	}

	/**
	 * MAIN mode runs this on the main thread; events whose id has no callback are dropped.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(TaskInfo message) {
		if (message != null) {
			TaskCallback callback = callbacksById.get(message.getId());
			if(callback != null)
			{
				callback.onTaskEvent(message);
			}
		}
	}


	public final long scheduleTask(TaskOptions options) {
		String tag = TaskOptions.getTag(options);
		String dirPath = TaskOptions.getDirPath(options);
		String url = TaskOptions.getUrl(options);
		String filename = "";
		// The filename is taken only when the URL contains the first decoded marker, as the text
		// after the last occurrence of the second; otherwise it stays empty and destfile is the
		// directory itself.
		if (url.indexOf(StringDecoder.decode(new byte[]{}, 248)) != -1)
			filename = url.substring(url.lastIndexOf(StringDecrypter.decryptString(new byte[]{}, 83)) + 1);
		if (filename.contains(StringDecrypter.decryptString(new byte[]{}, 175)))
			filename = filename.replaceAll(StringDecrypter.decryptString(new byte[]{}, 189), "");
		Logger.logDebug(StringDecoder.decode(new byte[]{}, 152), StringDecrypter.decryptString(new byte[]{}, 213) + filename);
		File destfile;
		if (!TextUtils.isEmpty(dirPath)) {
			destfile = new File(dirPath, filename);
		} else {
			destfile = new File(getDownloadDir(context), filename);
		}
		// mkdirs creates destfile itself and any missing parents as directories.
		if (!destfile.exists()) {
			destfile.mkdirs();
		}
		//Task id is the url hash truncated to int
		long taskid = (int) (PushNotifier.getInstance(context).hashBytes(url.getBytes())& 0xFFFFFFFFFFFFFFFFL );
		// The same URL always hashes to the same id, so rescheduling it cancels the earlier work
		// and drops its callback; callers must register the callback again afterwards. The
		// all-ones mask has no effect, and the int cast keeps the low 32 bits sign-extended, so
		// ids range from -2147483648 to 2147483647.
		if (optionsById.containsKey(taskid)) {
			cancelTask(taskid);
		}

		optionsById.put(taskid, options);
		// DownloadWorker reads these values back under the same decoded keys, so the keys here and
		// there must match.
		Data data = new Data.Builder()
				.putString(StringDecoder.decode(new byte[]{}, 30), url)
		        .putString(StringDecrypter.decryptString(new byte[]{}, 80), destfile.getPath())
				.putLong(StringDecoder.decode(new byte[]{}, 109), taskid)
				.putBoolean(StringDecrypter.decryptString(new byte[]{}, 248), TaskOptions.isAllowMobile(options))
                .putInt(StringDecoder.decode(new byte[]{}, 35), TaskOptions.getParallelism(options))
                .putInt(StringDecrypter.decryptString(new byte[]{}, 58), TaskOptions.getWeight(options))
				.putBoolean(StringDecrypter.decryptString(new byte[]{}, 57), TaskOptions.isResumable(options))
                .putString(StringDecoder.decode(new byte[]{}, 47), tag)
				.putString(StringDecoder.decode(new byte[]{}, 143), TaskOptions.getPayload(options))
				.build();

		OneTimeWorkRequest workRequest =
				new OneTimeWorkRequest.Builder(DownloadWorker.class)
                        .addTag(String.valueOf(taskid))
						.setInputData(data)
						.build();
        // KEEP ignores the new request while unfinished work with this name exists; work cancelled
        // just above counts as finished, so the new request is enqueued.
        WorkManager.getInstance(context).enqueueUniqueWork(String.valueOf(taskid),ExistingWorkPolicy.KEEP, workRequest);
		// Records only the most recently scheduled id, as a string.
		PrefsStore.putString(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 95), String.valueOf(taskid));
		return taskid;
	}


}
