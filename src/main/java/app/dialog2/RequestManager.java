package app.dialog2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.config.ConfigStore;
import com.device.DeviceInfoHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.core2.SdkManager;
import app.net.http.HttpHelper;
import app.net.http.HttpResponse;
import app.settings.model.ConfigRecord;
import app.settings.model.ExtraInfo;
import app.settings.model.PairRecord;
import app.settings.store.ThreadPoolManager;
import app.util2.Logger;

/**
 * The game's orders: lists and pairs of order ids kept in the app's prefs, and the order server
 * (its address is the native config's setting "order_server") that says which orders are paid and still to be
 * delivered. An order's entry on the server is one JSON object holding both the ConfigRecord fields
 * and the ExtraInfo fields; GET ?id=ORDER answers one entry, GET ?device=ID answers
 * {"orders":[entries]}. The listeners hear every entry the server answers.
 */
public class RequestManager {

    public interface ResultCallback {
        void onResult(ConfigRecord record, ExtraInfo extraInfo);
    }

    private static final String TAG = "RequestManager";
    private static RequestManager instance;

    private final List<ResultCallback> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, ResultCallback> failedQueries = new LinkedHashMap<>();
    private volatile ResultCallback callback;
    private volatile boolean released;
    private volatile boolean startFailed;
    private int retryCount = 3;

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return SdkManager.getInstance().getContext().getSharedPreferences("pay_requests", Context.MODE_PRIVATE);
    }

    private JSONArray readArray(String key) {
        try {
            return new JSONArray(prefs().getString(key, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    // ---- lists of order ids

    public synchronized void appendToList(String key, String value) {
        if (!isInStore(key, value)) {
            prefs().edit().putString(key, readArray(key).put(value).toString()).apply();
        }
    }

    public synchronized void removeFromList(String key, String value) {
        JSONArray array = readArray(key);
        JSONArray kept = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            if (!array.optString(i).equals(value)) {
                kept.put(array.optString(i));
            }
        }
        prefs().edit().putString(key, kept.toString()).apply();
    }

    public void appendToStore(String key, String value) {
        appendToList(key, value);
    }

    public synchronized boolean isInStore(String key, String value) {
        JSONArray array = readArray(key);
        for (int i = 0; i < array.length(); i++) {
            if (array.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    public void removeFromStore(String key, String value) {
        removeFromList(key, value);
    }

    /** Keeps an order id among the ones delivered from the given source. */
    public void storeValue(String source, String value) {
        appendToList(source, value);
    }

    // ---- pairs of an order id (target) and a transaction number (source)

    public synchronized void putCallback(String key, PairRecord record) {
        try {
            JSONObject pair = new JSONObject().put("target", record.target).put("source", record.source);
            prefs().edit().putString(key, readArray(key).put(pair).toString()).apply();
        } catch (JSONException e) {
            Logger.logDebug(TAG, "pair: " + e);
        }
    }

    public synchronized PairRecord findCallback(String key, String target) {
        JSONArray array = readArray(key);
        for (int i = 0; i < array.length(); i++) {
            JSONObject pair = array.optJSONObject(i);
            if (pair != null && pair.optString("target").equals(target)) {
                return new PairRecord(target, pair.optString("source"));
            }
        }
        return null;
    }

    public synchronized void removeCallback(String key, String source) {
        JSONArray array = readArray(key);
        JSONArray kept = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            JSONObject pair = array.optJSONObject(i);
            if (pair != null && !pair.optString("source").equals(source)) {
                kept.put(pair);
            }
        }
        prefs().edit().putString(key, kept.toString()).apply();
    }

    // ---- the order server

    public void addListener(ResultCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /** True while no order server is set: orders are then not kept for checking. */
    public boolean isVersionBlocked() {
        return TextUtils.isEmpty(serverUrl());
    }

    private static String serverUrl() {
        return ConfigStore.getConfigValue("order_server");
    }

    /** The server's answer for the id (GET ?id=ID), "" when there is none. */
    public String fetchValue(String id) {
        return get("id=" + android.net.Uri.encode(id));
    }

    private String get(String query) {
        String url = serverUrl();
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        HttpResponse response = new HttpHelper().get(url + (url.contains("?") ? "&" : "?") + query);
        return response.getCode() == 200 ? response.getBody() : "";
    }

    /** Asks the server about one order and tells the listeners; null when there is no answer. */
    public ConfigRecord fetchAndNotify(String id) {
        String body = fetchValue(id);
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            JSONObject entry = new JSONObject(body);
            ConfigRecord record = new ConfigRecord(entry);
            notifyListeners(record, new ExtraInfo(entry));
            return record;
        } catch (JSONException e) {
            Logger.logDebug(TAG, "order " + id + ": " + e);
            return null;
        }
    }

    private void notifyListeners(ConfigRecord record, ExtraInfo extraInfo) {
        for (ResultCallback listener : listeners) {
            listener.onResult(record, extraInfo);
        }
    }

    /** This device's orders the server holds as paid and not yet delivered. */
    public List<ExtraInfo> fetchRemoteList() {
        List<ExtraInfo> list = new ArrayList<>();
        JSONArray orders = fetchOrders();
        for (int i = 0; orders != null && i < orders.length(); i++) {
            list.add(new ExtraInfo(orders.optJSONObject(i)));
        }
        return list;
    }

    private JSONArray fetchOrders() {
        String body = get("device=" + android.net.Uri.encode(DeviceInfoHelper.getDeviceId()));
        try {
            return TextUtils.isEmpty(body) ? null : new JSONObject(body).optJSONArray("orders");
        } catch (JSONException e) {
            Logger.logDebug(TAG, "orders: " + e);
            return null;
        }
    }

    /** Asks about one order, up to the retry count, and answers the callback once the server has. */
    public void queryWithRetry(final String id, final ResultCallback resultCallback) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < retryCount && !released; i++) {
                    String body = fetchValue(id);
                    if (!TextUtils.isEmpty(body)) {
                        try {
                            JSONObject entry = new JSONObject(body);
                            ConfigRecord record = new ConfigRecord(entry);
                            ExtraInfo extraInfo = new ExtraInfo(entry);
                            resultCallback.onResult(record, extraInfo);
                            notifyListeners(record, extraInfo);
                            return;
                        } catch (JSONException e) {
                            Logger.logDebug(TAG, "order " + id + ": " + e);
                        }
                    }
                }
                synchronized (failedQueries) {
                    failedQueries.put(id, resultCallback);
                }
            }
        });
    }

    /** Hands this device's undelivered orders from the server to the callback and the listeners. */
    public void scheduleStart(Context context) {
        released = false;
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JSONArray orders = fetchOrders();
                startFailed = orders == null && !isVersionBlocked();
                for (int i = 0; orders != null && i < orders.length(); i++) {
                    JSONObject entry = orders.optJSONObject(i);
                    ConfigRecord record = new ConfigRecord(entry);
                    ExtraInfo extraInfo = new ExtraInfo(entry);
                    if (callback != null) {
                        callback.onResult(record, extraInfo);
                    }
                    notifyListeners(record, extraInfo);
                }
            }
        });
    }

    /** The app went to the background: no more asking. */
    public void release() {
        released = true;
    }

    /** The app is back: asks again what failed before. */
    public void retryRequest() {
        released = false;
        if (startFailed) {
            scheduleStart(SdkManager.getInstance().getContext());
        }
        Map<String, ResultCallback> failed;
        synchronized (failedQueries) {
            failed = new LinkedHashMap<>(failedQueries);
            failedQueries.clear();
        }
        for (Map.Entry<String, ResultCallback> entry : failed.entrySet()) {
            queryWithRetry(entry.getKey(), entry.getValue());
        }
    }

    public void incrementRetryCount() {
        retryCount++;
    }

    /** The order the game placed under this id, as PayManager2 keeps it; null when unknown. */
    public PayConfig getLegacyTask(String id) {
        java.util.HashMap<String, String> info = PayManager2.getInstance().getPayGiftParam(id, false);
        return info == null ? null : new PayConfig(info);
    }
}
