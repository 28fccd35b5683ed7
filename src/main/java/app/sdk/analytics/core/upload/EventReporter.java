package app.sdk.analytics.core.upload;

import android.content.Context;

import com.device.DeviceInfoHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;
import app.settings.store.ThreadPoolManager;
import app.util2.Logger;
import app.util2.MmkvStore;

/**
 * The analytics uploader: keeps events not yet sent (in MMKV) and posts them as one JSON array to the
 * upload endpoint (the setting "analytics.upload_url"); they are dropped once the server takes them.
 */
public class EventReporter {

    private static final String TAG = "EventReporter";
    private static final String QUEUE_KEY = "analytics.queue";
    private static EventReporter instance;

    private final Object sending = new Object();

    public static synchronized EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    /** Nothing to set up: the events are kept in MMKV and sent through the app's HTTP client. */
    public void init(Context context) {
    }

    /** Sends one event now (with whatever waits). */
    public void reportEvent(String name, Map<String, Object> params) {
        saveFailedEvent(name, new JSONObject(params).toString());
        upload();
    }

    /** Keeps an event to be sent with the next upload. */
    public synchronized void saveFailedEvent(String name, String jsonParams) {
        try {
            JSONArray queue = queue();
            queue.put(new JSONObject().put("event", name).put("params", new JSONObject(jsonParams)));
            MmkvStore.putString(QUEUE_KEY, queue.toString());
        } catch (Exception e) {
            Logger.logDebug(TAG, "event not kept: " + e);
        }
    }

    public void saveRecord(String name, String jsonParams) {
        saveFailedEvent(name, jsonParams);
    }

    public synchronized int countEvents() {
        return queue().length();
    }

    /** Posts the waiting events off the main thread; keeps them when the server doesn't answer 200. */
    public void upload() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                send();
            }
        });
    }

    private void send() {
        synchronized (sending) {
            sendQueued();
        }
    }

    private void sendQueued() {
        String url = DeviceInfoHelper.getConfigValue("analytics.upload_url", "");
        JSONArray sent;
        synchronized (this) {
            sent = queue();
        }
        if (url.isEmpty() || sent.length() == 0) {
            return;
        }
        HttpResponse response = HttpClientManager.getInstance().postString(url, sent.toString());
        if (response.getCode() == 200) {
            synchronized (this) {
                JSONArray queue = queue();
                JSONArray rest = new JSONArray();
                for (int i = sent.length(); i < queue.length(); i++) {
                    rest.put(queue.opt(i));
                }
                MmkvStore.putString(QUEUE_KEY, rest.toString());
            }
        }
    }

    public void uploadPending() {
        upload();
    }

    private JSONArray queue() {
        try {
            return new JSONArray(MmkvStore.getString(QUEUE_KEY, "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
