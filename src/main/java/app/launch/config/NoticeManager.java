/*
 * Turns a JSON response into a map of notice entries, sorts their ids from high to low, and shows
 * them one at a time as dialogs on the last activity known to SdkManager. handleResponse drives
 * the queue: it takes the highest remaining id, removes that entry from the map, and checks its
 * frequency rule against values in PrefsStore on the main thread. An entry that is still due is
 * shown after one second; an entry that is not due makes it move straight on to the next id. The
 * dialog button either ends the app (action 1) or calls handleResponse again (action 2). All state
 * sits on one lazily created shared instance, and the parsed flag limits filling it to the first
 * parseNotices call.
 */
package app.launch.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yx.kzhcr.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics.core2.SdkManager;
import app.config2.SplashConfig;
import app.push.AdClickHelper;
import app.push.AdClickHelper.EventReporter;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.util2.Logger;
import app.util2.MainThread;
import app.util2.PrefsStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeManager {

    /**
     * Views of the most recent dialog, reassigned on every showDialog call.
     */
    public TextView titleView;
    public TextView tipView;
    public Button confirmButton;
    /**
     * The dialog currently built by showDialog; handleResponse dismisses it before picking the
     * next entry.
     */
    public Dialog dialog;

    /**
     * Entries keyed by a string read from each JSON entry; an entry with a repeated key replaces
     * the earlier one, while pendingIds still gets one id per entry. handleResponse removes each
     * entry it takes, so the map empties as the queue runs.
     */
    public HashMap<String, RequestConfig> entries = new HashMap<>();
    /**
     * Shared instance, created by the first getInstance call and reused afterwards.
     */
    public static NoticeManager instance;
    /**
     * Snapshot of pendingIds right after parsing, used only to log the parsed count.
     */
    public Object[] idArray;

    /**
     * 解析标志位
     */
    public boolean parsed;
    /**
     * Used as the Logger tag and also passed through getLogTag as the first argument of every
     * PrefsStore call in this class.
     */
    public static String logTag = StringDecrypter.decryptString(new byte[]{}, 109);

    /**
     * Static accessors used by the click listener and the runnables below to reach this instance's
     * members.
     */
    public static void requestExit(NoticeManager noticeManager) {
        noticeManager.exitApp();
    }

    public static String getLogTag() {
        return logTag;
    }

    public static Dialog getDialog(NoticeManager noticeManager) {
        return noticeManager.dialog;
    }

    /**
     * Creates the instance on the first call; later calls return the same object, so its entries
     * and queue persist between calls.
     */
    public static NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
        }
        return instance;
    }


    public static RequestConfig getCurrentEntry(NoticeManager noticeManager) {
        return noticeManager.currentEntry;
    }


    /**
     * Casts each element to Integer; an element of another type throws ClassCastException, and an
     * empty input gives an empty array.
     */
    public Integer[] toIntegerArray(Object[] objects) {
        Integer[] integers = new Integer[objects.length];
        for (int i = 0; i < objects.length; ++i) {
            integers[i] = (Integer) objects[i];
        }

        return integers;
    }

    /**
     * Filled in parse order by parseNotices; handleResponse then replaces it with a copy of
     * sortedIds minus the head, so between calls it holds the ids not yet handled, largest first.
     */
    public List<Integer> pendingIds = new ArrayList<>(); // 准备处理的 ID 列表
    /**
     * Descending order, head is next; rebuilt after each removal, and a length of 0 stops
     * handleResponse.
     */
    public Integer[] sortedIds; // 排序后的 ID 数组
    /**
     * Entry taken by the latest handleResponse; the runnables read it through getCurrentEntry when
     * they run, not when they were posted.
     */
    public RequestConfig currentEntry;


    /**
     * Shows the entry as a full-window dialog and reports an event first.
     */
    public void showDialog(final RequestConfig config, final String response) {
        Activity currentActivity = SdkManager.getInstance().getLastActivity();
        // Java evaluates these left to right, so the API 17 check runs before isDestroyed, which
        // that level requires; no activity or a finishing or destroyed one means nothing is shown
        // or reported.
        if (currentActivity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || currentActivity == null || currentActivity.isFinishing() || currentActivity.isDestroyed()) {
            return; // 如果条件不满足，直接返回，不执行对话框显示的代码
        }
        // Event data holds the entry key plus a fixed value and is sent through reportEvent before
        // the dialog is built.
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put(StringDecoder.decodeString(new byte[]{}, 199), config.getKey());
        eventMap.put(StringDecoder.decodeString(new byte[]{}, 54), StringDecrypter.decryptString(new byte[]{}, 18));

        reportEvent(currentActivity, eventMap); // report the event

        SplashConfig.getInstance().applyFullScreen(currentActivity);

        this.dialog = new Dialog(currentActivity, R.style.j9u);
        // With back-key and outside-touch cancelling turned off, the confirm button is the only
        // way to close the dialog.
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);

        RelativeLayout layoutView;
        // The layout depends on whether SplashConfig has an icon resource, 0 meaning none; both
        // layouts must contain the three ids looked up below, since the views are used without
        // null checks.
        if (SplashConfig.getInstance().getIconRes() == 0) {
            layoutView = (RelativeLayout) currentActivity.getLayoutInflater().inflate(R.layout.tw4, null);
        } else {
            layoutView = (RelativeLayout) currentActivity.getLayoutInflater().inflate(R.layout.kk4, null);
        }

        this.tipView = (TextView) layoutView.findViewById(R.id.login_notice_tip);
        this.titleView = (TextView) layoutView.findViewById(R.id.login_notice_title);
        this.confirmButton = (Button) layoutView.findViewById(R.id.login_notice_confirm);

        this.tipView.setText(config.getMessage());
        this.titleView.setText(config.getTitle());
        // Lets a long message scroll inside the text view.
        this.tipView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Only actions 1 and 2 set a label; any other value keeps the layout's text, and a click
        // then just cancels the dialog.
        if (config.getAction() == 1) {
            this.confirmButton.setText(R.string.bz_);
        } else if (config.getAction() == 2) {
            this.confirmButton.setText(R.string.rkd);
        }

        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action 1 ends the process; action 2 moves to the next entry, whose dialog is
                // only created after a one-second delay, so the cancel below still reaches the
                // dialog that was clicked.
                if (config.getAction() == 1) {
                    requestExit(NoticeManager.this);
                } else if (config.getAction() == 2) {
                    handleResponse(response);
                }
                getDialog(NoticeManager.this).cancel();
            }
        });

        // The content fills the dialog window in both directions.
        this.dialog.setContentView(layoutView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The container is centred in the parent and sized to its content.
        LinearLayout containerLayout = (LinearLayout) layoutView.findViewById(R.id.ll_container);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        containerLayout.setLayoutParams(containerParams);

        this.dialog.show();
    }

    /**
     * Sends a fixed event name with the given data; does nothing while AdClickHelper.reporter is
     * unset.
     */
    public static void reportEvent(Context context, HashMap<String, String> eventMap) {
        EventReporter eventReporter = AdClickHelper.reporter;
        if (eventReporter != null) {
            eventReporter.report(context, StringDecoder.decodeString(new byte[]{}, 33), eventMap);
        }
    }


    // 解析 JSON 响应中的弹窗配置，并将收集到的 ID 按降序排序。
    public final void parseNotices(String response) {
        String jsonString;
        RequestConfig config;
        JSONObject entryObject;
        // Runs at most once per instance: parsed is set even for an empty response, a missing
        // marker or a JSON error, so a later call with another response adds nothing.
        if (!parsed) {
            if (!TextUtils.isEmpty(response)) {
                // Breaking out of this block skips all parsing but still reaches the line that
                // sets parsed.
                parseBlock:
                {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        jsonString = jsonObject.toString();
                        byte[] noticeKey = new byte[]{57, 74, 118, 56, 108, 102, 117, 49, 50, 113, 55, 72, 112, 77, 69, '=', '\n'};
                        // The whole serialized JSON is searched for a marker string; without it no
                        // entries are read.
                        if (!jsonString.contains(StringDecrypter.decryptString(noticeKey, 152))) {
                            break parseBlock;
                        }
                        JSONObject dataObject = jsonObject.optJSONObject(StringDecrypter.decryptString(new byte[]{}, 221));
                        JSONArray entriesArray = dataObject.optJSONArray(StringDecoder.decodeString(new byte[]{}, 108));
                        Logger.logDebugTagged(logTag, StringDecoder.decodeString(new byte[]{}, 72) + entriesArray.length());

                        // Each array element becomes one RequestConfig; text fields fall back to
                        // defaults through optString, and numeric fields are read as strings and
                        // converted with Integer.parseInt, so each must hold a decimal integer.
                        for (int index = 0; index < entriesArray.length(); ++index) {
                            config = new RequestConfig();
                            entryObject = entriesArray.optJSONObject(index);
                            config.setKey(entryObject.optString(StringDecrypter.decryptString(new byte[]{}, 20), StringDecrypter.decryptString(new byte[]{}, 228)));
                            config.setMessage(entryObject.optString(StringDecrypter.decryptString(new byte[]{}, 72), ""));
                            config.setTitle(entryObject.optString(StringDecrypter.decryptString(new byte[]{}, 204), StringDecrypter.decryptString(new byte[]{}, 38)));
                            config.setId(Integer.parseInt(entryObject.optString(StringDecrypter.decryptString(new byte[]{}, 204), StringDecrypter.decryptString(new byte[]{}, 85))));
                            int frequencyRule = Integer.parseInt(entryObject.optString(StringDecoder.decodeString(new byte[]{}, 228), StringDecrypter.decryptString(new byte[]{}, 180)));
                            config.setFrequencyRule(frequencyRule);
                            // Rule 1003 is the only rule that limits the number of showings, so
                            // the count is read only for it.
                            if (frequencyRule == 1003) {
                                config.setTimes(Integer.parseInt(entryObject.optString(StringDecrypter.decryptString(new byte[]{}, 56), StringDecrypter.decryptString(new byte[]{}, 206))));
                            }
                            config.setAction(Integer.parseInt(entryObject.optString(StringDecrypter.decryptString(new byte[]{}, 206), StringDecoder.decodeString(new byte[]{}, 5))));
                            entries.put(entryObject.optString(StringDecrypter.decryptString(new byte[]{}, 207), StringDecoder.decodeString(new byte[]{}, 245)), config);
                            // The queued id is read from the entry itself; handleResponse matches
                            // it against each entry's getId.
                            pendingIds.add(Integer.parseInt(entryObject.optString(StringDecoder.decodeString(new byte[]{}, 171), StringDecrypter.decryptString(new byte[]{}, 59))));
                        }
                        idArray = pendingIds.toArray();
                        sortedIds = toIntegerArray(idArray);

                        Logger.logDebugTagged(logTag, StringDecrypter.decryptString(new byte[]{}, 90) + idArray.length + StringDecoder.decodeString(new byte[]{}, 206) + sortedIds.length);

                        // 按降序排序
                        for (int i = 0; i < sortedIds.length; i++) {
                            for (int j = i + 1; j < sortedIds.length; j++) {
                                // Swapping whenever a later value is larger sorts from high to
                                // low; for [3, 7, 5], i=0 swaps 3 and 7 to give [7, 3, 5], then
                                // i=1 swaps 3 and 5 to give [7, 5, 3].
                                if (sortedIds[i] < sortedIds[j]) {
                                    int temp = sortedIds[i];
                                    sortedIds[i] = sortedIds[j];
                                    sortedIds[j] = temp;
                                }
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            parsed = true;
        }
    }

    /**
     * True only when the response parses, its text contains a marker string, and entries still
     * holds something; an empty response is logged and gives false, as do a JSON error and an
     * emptied map.
     */
    public boolean hasNotices(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject responseObject = new JSONObject(response);
                if (responseObject.toString().contains(StringDecoder.decodeString(new byte[]{}, 165))) {
                    if (!entries.isEmpty()) { // 如果有配置则返回true，否则返回false
                        return true;
                    }
                }
                return false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.logDebugMessage(logTag, StringDecrypter.decryptString(new byte[]{}, 119));
        }
        return false;
    }



    /**
     * On API 21 and above each app task is finished and removed, then the last activity is
     * finished if still running, and System.exit(0) ends the process.
     */
    public final void exitApp() {
        Activity currentActivity = SdkManager.getInstance().getLastActivity();
        ActivityManager activityManager = (ActivityManager) currentActivity.getSystemService(StringDecrypter.decryptString(new byte[]{}, 45));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
            if (appTaskList != null) {
                for (ActivityManager.AppTask task : appTaskList) {
                    Logger.logDebugTagged(logTag, StringDecrypter.decryptString(new byte[]{}, 76) + task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }
        if (currentActivity != null && !currentActivity.isFinishing()) {
            currentActivity.finish();
        }
        System.exit(0);
    }

    /**
     * Handles one queued entry per call, recursing to the next id when the current one is not due.
     */
    public void handleResponse(String response) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        parseNotices(response);
        // Stops once all entries are taken or no ids remain.
        if (hasNotices(response) && sortedIds.length > 0) {
            // A mutable copy lets the head be removed.
            pendingIds = new ArrayList<>(Arrays.asList(sortedIds));
            currentEntry = null;
            // Linear scan for the entry whose id matches the head; if none matches, currentEntry
            // stays null and nothing is shown, though the head is still removed.
            for (Map.Entry<String, RequestConfig> entry : entries.entrySet()) {
                if (entry.getValue().getId() == pendingIds.get(0)) {
                    currentEntry = entry.getValue();
                }
            }
            Logger.logDebugTagged(logTag, StringDecrypter.decryptString(new byte[]{}, 151) + pendingIds);
            // The head is dropped before any dialog shows, so the next call moves on to the
            // following id.
            pendingIds.remove(0);

            sortedIds = toIntegerArray(pendingIds.toArray());
            Logger.logDebugTagged(logTag, StringDecrypter.decryptString(new byte[]{}, 126) + sortedIds);
            if (currentEntry != null) {
                // Removing the entry brings hasNotices closer to false; after the last one the
                // queue ends.
                entries.remove(currentEntry.getKey());
                Logger.logDebugTagged(logTag, StringDecrypter.decryptString(new byte[]{}, 158) + currentEntry.getKey() + StringDecrypter.decryptString(new byte[]{}, 245) + currentEntry.getFrequencyRule());
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // 1001 shows once per key, 1002 once per day, 1003 up to the entry's
                        // times; a rule not yet met shows after one second, a met rule recurses to
                        // the next id, and any other rule shows nothing and ends the queue.
                        switch (getCurrentEntry(NoticeManager.this).getFrequencyRule()) {
                            case 1001:
                                // The flag is written before the delayed show, so the entry counts
                                // as shown even if showDialog later returns early.
                                if (!PrefsStore.getBoolean(getLogTag(), StringDecrypter.decryptString(new byte[]{}, 68) + getCurrentEntry(NoticeManager.this).getKey(), false)) {
                                    PrefsStore.putBoolean(getLogTag(), StringDecrypter.decryptString(new byte[]{}, 68) + getCurrentEntry(NoticeManager.this).getKey(), true);
                                    MainThread.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(getCurrentEntry(NoticeManager.this), response);
                                        }
                                    }, 1000L);
                                    return;
                                }
                                handleResponse(response);
                                return;
                            case 1002:
                                // A stored -1 means never shown; stored 45 with today 45 skips,
                                // while on day 46 it shows and stores 46.
                                int currentDay = PrefsStore.getInt(getLogTag(), StringDecoder.decodeString(new byte[]{}, 46) + getCurrentEntry(NoticeManager.this).getKey(), -1);
                                int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                if (currentDay != -1 && currentDay == dayOfYear) {
                                    handleResponse(response);
                                    return;
                                }
                                PrefsStore.putInt(getLogTag(), StringDecoder.decodeString(new byte[]{}, 46) + getCurrentEntry(NoticeManager.this).getKey(), dayOfYear);
                                Logger.logDebugTagged(getLogTag(), StringDecrypter.decryptString(new byte[]{}, 122) + PrefsStore.getInt(getLogTag(), StringDecoder.decodeString(new byte[]{}, 163), 0));
                                MainThread.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        NoticeManager.this.showDialog(getCurrentEntry(NoticeManager.this), response);
                                    }
                                }, 1000L);
                                return;
                            case 1003:
                                // With times 3, counts 0, 1 and 2 each show and increment; at 3
                                // the entry is skipped.
                                int eventsCount = PrefsStore.getInt(getLogTag(), StringDecrypter.decryptString(new byte[]{}, 177) + getCurrentEntry(NoticeManager.this).getKey(), 0);
                                if (eventsCount < getCurrentEntry(NoticeManager.this).getTimes()) {
                                    PrefsStore.putInt(getLogTag(), StringDecrypter.decryptString(new byte[]{}, 177) + getCurrentEntry(NoticeManager.this).getKey(), eventsCount + 1);
                                    Logger.logDebugTagged(getLogTag(), StringDecoder.decodeString(new byte[]{}, 129) + PrefsStore.getInt(getLogTag(), StringDecoder.decodeString(new byte[]{}, 227) + getCurrentEntry(NoticeManager.this).getKey(), 0));
                                    MainThread.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            NoticeManager.this.showDialog(getCurrentEntry(NoticeManager.this), response);
                                        }
                                    }, 1000L);
                                    return;
                                }
                                handleResponse(response);
                                return;
                            default:
                                return;
                        }
                    }
                });
            }
        }
    }
}
