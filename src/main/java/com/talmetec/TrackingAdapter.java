/*
 * Connects the app's analytics module lifecycle to the Tracking attribution SDK. init
 * pre-initializes the SDK with a channel read from the app, installs an attribution-result
 * listener and hooks SessionManager so that every reported result string is passed to logEvent.
 * The first logEvent call then finishes SDK setup through startTracking and schedules a background
 * device-id load. Attribution results become launch records in SdkManager and values stored in
 * MmkvStore, and are then sent as an analytics event through AnalyticsDispatcher with the shared
 * eventParams map. The two boolean flags make init and startTracking do their setup only once per
 * instance.
 */
package com.talmetec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfoHelper;
import com.sdk.core.analytics.AnalyticsDispatcher;
import com.reyun.tracking.sdk.Tracking;
import com.reyun.tracking.utils.IAttributionQueryListener;

import java.util.HashMap;
import java.util.Map;

import analytics.events.AnalyticsModule;
import analytics.events.SessionManager;
import app.analytics.core2.SdkManager;
import app.util2.MmkvStore;
import app.util2.Logger;
import app.util2.StringConstants;
import app.util2.ChannelReader;
import app.cache.sync.ResultListener;
import app.config2.SplashConfig;
import app.settings.store.ThreadPoolManager;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONObject;

public class TrackingAdapter extends AnalyticsModule {

    public static final String UNSET_KEY = null;
    public static final String UNSET_VALUE = null;

    /**
     * Shared by every attribution callback and never cleared here, so each dispatched event
     * carries all entries put by earlier callbacks, including an earlier error entry.
     */
    private HashMap<String, String> eventParams = new HashMap<>();
    /**
     * Set on the first startTracking call so SDK key setup and the device-id load happen once.
     */
    private boolean trackingStarted = false;
    /**
     * Guards only the setup after registerAttributionListener; the listener is set again on every
     * init call.
     */
    private boolean initialized = false;

    /**
     * Null or empty keys fail. A key with the first prefix has its first character dropped, and
     * the remainder must match one pattern. Any other key must match a second pattern as a whole.
     */
    private boolean isValidKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (key.startsWith(StringDecrypter.decryptString(new byte[]{}, 196))) {
                String secondPart = key.substring(1, key.length());
                if (secondPart.matches(StringDecrypter.decryptString(new byte[]{}, 237))) {
                    return true;
                }
            } else {
                if (key.matches(StringDecoder.decodeString(new byte[]{}, 210))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void registerAttributionListener() {
        // The SDK calls back with a status code and a JSON string. Only a non-empty result is
        // parsed; an empty one takes the else branch.
        Tracking.setAttributionQueryListener(new IAttributionQueryListener() {

            @Override
            public void onComplete(int code, String result) {
                String tag = StringDecrypter.decryptString(new byte[]{}, 141);
                try {
                    Logger.logDebugMessage(tag, StringDecrypter.decryptString(new byte[]{}, 52) + result + StringDecoder.decodeString(new byte[]{}, 20) + code);
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        // If the nested object is absent, data is null and the optString calls
                        // below throw. The catch block then reports an error event instead.
                        JSONObject data = jsonObject.optJSONObject(StringDecoder.decodeString(new byte[]{}, 8));
                        // 参数名
                        String param1 = StringDecrypter.decryptString(new byte[]{}, 74);
                        String param2 = StringDecoder.decodeString(new byte[]{}, 156);
                        String param3 = StringDecrypter.decryptString(new byte[]{}, 90);
                        String param4 = StringDecrypter.decryptString(new byte[]{}, 30);
                        String param5 = StringDecrypter.decryptString(new byte[]{}, 30);
                        String param6 = StringDecoder.decodeString(new byte[]{}, 180);
                        // 参数值
                        String  value1 = data.optString(param1);
                        String  value2 = data.optString(param2);
                        String  value3 = data.optString(param3);
                        String  value4 = data.optString(param4);
                        String  value5 = data.optString(param5);
                        String  value6 = data.optString(param6);

                        // This flag is written before any value is checked, so it marks that a
                        // non-empty result arrived even if every field is empty.
                        MmkvStore.putInt(StringDecrypter.decryptString(new byte[]{}, 112), 1);
                        // Either value alone is enough. For example, value1 "a" with value2 ""
                        // still records a launch and puts both into eventParams, the empty one
                        // included.
                        if (!TextUtils.isEmpty(value1) || !TextUtils.isEmpty(value2)) {
                            SdkManager.getInstance().recordLaunch(value1, value2, 0);
                            // 放入事件参数map
                            eventParams.put(StringDecrypter.decryptString(new byte[]{}, 39), value1);
                            eventParams.put(StringDecrypter.decryptString(new byte[]{}, 10), value2);
                        }
                        // This comparison is independent of the one above, so one result can
                        // record two launches.
                        if (TextUtils.equals(StringDecrypter.decryptString(new byte[]{}, 162), value6)) {
                            SdkManager.getInstance().recordLaunch(StringDecoder.decodeString(new byte[]{}, 52), StringDecrypter.decryptString(new byte[]{}, 67), 0);
                        }
                        // 保存关联参数
                        if (isValidKey(value3)) {
                            MmkvStore.putString(StringConstants.keyQuinary, value3);
                        }
                        if (isValidKey(value4)) {
                            MmkvStore.putString(StringConstants.keyQuaternary, value4);
                        }
                        if (isValidKey(value5)) {
                            MmkvStore.putString(StringConstants.keySenary, value5);
                        }
                        // The whole nested object is attached as a single string entry so the
                        // dispatched event carries the raw attribution data.
                        eventParams.put(StringDecoder.decodeString(new byte[]{}, 120), data.toString());
                    } else {
                        // When the result is empty, a marker entry and a separate stored flag are
                        // set, and a launch is recorded with the same string twice and a third
                        // argument of 1 rather than 0.
                        eventParams.put(StringDecoder.decodeString(new byte[]{}, 115), StringDecrypter.decryptString(new byte[]{}, 122));
                        MmkvStore.putInt(StringDecrypter.decryptString(new byte[]{}, 151), 1);
                        SdkManager.getInstance().recordLaunch(StringDecrypter.decryptString(new byte[]{}, 164), StringDecrypter.decryptString(new byte[]{}, 164), 1);
                    }
                    // Runs after either branch, so every callback that does not throw produces
                    // exactly one dispatched event.
                    AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), StringDecrypter.decryptString(new byte[]{}, 150), eventParams);
                } catch (Throwable e) {
                    e.printStackTrace();
                    // The exception text is added to the shared map, so later successful events
                    // also carry it.
                    eventParams.put(StringDecoder.decodeString(new byte[]{}, 133), e.toString());
                    AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), StringDecrypter.decryptString(new byte[]{}, 44), eventParams);
                    String message = StringDecoder.decodeString(new byte[]{}, 61) + e;
                    Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 121), message);
                }
            }
        });
    }

    /**
     * Blocking by design, since it may sleep; startTracking runs it on the thread pool. All
     * failures are swallowed after printing.
     */
    private void loadDeviceId() {
        String deviceId = "";
        try {
            deviceId = MmkvStore.getString(StringDecrypter.decryptString(new byte[]{}, 11), "");
            if (TextUtils.isEmpty(deviceId)) {
                try {
                    // Waits six seconds before asking the SDK for its id, but only when nothing
                    // was cached. If interrupted, it proceeds at once.
                    Thread.sleep(6000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                deviceId = Tracking.getDeviceId();
                MmkvStore.putString(StringDecoder.decodeString(new byte[]{}, 196), deviceId);
                String tag = StringDecrypter.decryptString(new byte[]{}, 61);
                String message = StringDecoder.decodeString(new byte[]{}, 85) + deviceId;
                Logger.logDebugMessage(tag, message);

            }
            String tag = StringDecoder.decodeString(new byte[]{}, 29);
            String message = StringDecoder.decodeString(new byte[]{}, 214) + deviceId;
            Logger.logDebugMessage(tag, message);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Activity activity) {
        System.currentTimeMillis();
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        String message = StringDecoder.decodeString(new byte[]{}, 178) + activity.getLocalClassName();
        Logger.logDebugMessage(StringDecoder.decodeString(new byte[]{}, 187), message);
        // Only the activity whose local class name matches the splash configuration's current name
        // shuts the SDK down, so other activities can be destroyed without ending tracking.
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), SplashConfig.getInstance().getCurrentName())) {
            Tracking.exitSdk();
        }
    }

    @Override
    public boolean init(Context context) {
        registerAttributionListener();
        if (initialized) {
            return true;
        }
        initialized = true;
        String tag1 = StringDecrypter.decryptString(new byte[]{}, 254);
        String msg1 = StringDecrypter.decryptString(new byte[]{}, 92);
        Logger.logDebugMessage(tag1, msg1);

        // Debug mode is enabled unconditionally on the first init.
        Tracking.setDebugMode(true);
        DeviceInfoHelper.putJsonValue(StringDecrypter.decryptString(new byte[]{}, 151), StringDecoder.decodeString(new byte[]{}, 94));
        String deviceInfo = StringDecoder.decodeString(new byte[]{}, 180) + DeviceInfoHelper.getStoredStringJ() + StringDecrypter.decryptString(new byte[]{}, 234)
                + DeviceInfoHelper.getStoredOaidB() + StringDecrypter.decryptString(new byte[]{}, 54) + DeviceInfoHelper.getStoredStringX() + StringDecoder.decodeString(new byte[]{}, 206) + DeviceInfoHelper.getStoredSerialId();
        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 164), deviceInfo);
        String source = ChannelReader.readChannel(SdkManager.getInstance().getContext(), StringDecrypter.decryptString(new byte[]{}, 223));
        String sourceMsg = StringDecrypter.decryptString(new byte[]{}, 70) + source;
        Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 81), sourceMsg);
        // preInit here must come before initWithKeyAndChannelId in startTracking, which runs only
        // on the first logEvent.
        Tracking.preInit(SdkManager.getInstance().getApplication(), source);
        SessionManager.getInstance().registerEventMonitor(new ResultListener() {
            @Override
            public void onResult(String result) {
                // Monitor results arrive with no parameters, so they reach Tracking.setEvent with
                // a null map unless they match a special name.
                logEvent(result, null);
            }
        });
        return true;
    }

    /**
     * Called from every logEvent, so full SDK setup is lazy and happens on the first event.
     */
    public void startTracking() {
        if (trackingStarted) {
            return;
        }
        trackingStarted = true;

        String channel = ChannelReader.readChannel(SdkManager.getInstance().getContext(), StringDecrypter.decryptString(new byte[]{}, 196));
        String appKey = channel;
        String deviceId = DeviceInfoHelper.getDeviceId();
        // The channel string read above is passed as the app key as well.
        Tracking.initWithKeyAndChannelId(SdkManager.getInstance().getApplication(), appKey, deviceId);

        // Prefetch starts only for channels longer than three characters. For example, "abcd"
        // triggers it and "abc" does not.
        if (channel.length() > 3) {
            DeviceInfoHelper.startDelayedPrefetch();
        }

        // Moves the possibly sleeping device-id load off the caller's thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loadDeviceId();
            }
        });
    }

    /**
     * event must be non-null, because equalsIgnoreCase is called on it. params may be null, and
     * the log line then shows a fixed placeholder.
     */
    public void logEvent(String event, Map<String, String> params) {
        Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 251), StringDecrypter.decryptString(new byte[]{}, 22) + event + StringDecoder.decodeString(new byte[]{}, 77) + (params != null ? params.toString() : StringDecoder.decodeString(new byte[]{}, 213)));
        startTracking();
        // Three names are handled specially: one registers the SDK's device id as the account, one
        // reports a payment, one is dropped. Matching ignores case.
        if (event.equalsIgnoreCase(StringDecrypter.decryptString(new byte[]{}, 34))) {
            Tracking.setRegisterWithAccountID(Tracking.getDeviceId());
        } else if (event.equalsIgnoreCase(StringDecrypter.decryptString(new byte[]{}, 1))) {
            reportPayment();
        } else if (event.equalsIgnoreCase(StringDecrypter.decryptString(new byte[]{}, 35))) {
        } else {
            // All other events are passed to Tracking with the caller's params.
            Tracking.setEvent(event, params);
        }
    }

    private void reportPayment() {
        // The transaction id is the current time in milliseconds plus 455, so two calls within the
        // same millisecond share an id.
        long transactionId = System.currentTimeMillis() + 455L;
        long jiu = MmkvStore.getLong(StringDecoder.decodeString(new byte[]{}, 211), 0L);
        float price = 1.0F;
        // The price is the stored value divided by 200000. For example, 400000 gives 2.0 and
        // 100000 gives 0.5. A missing, zero or negative value keeps the default 1.0.
        if (jiu > 0L) {
            price = jiu / 200000.0F;
        }
        String message = StringDecrypter.decryptString(new byte[]{}, 161) + jiu + StringDecoder.decodeString(new byte[]{}, 79) + StringDecoder.decodeString(new byte[]{}, 99) + price;
        Logger.logDebugMessage(StringDecoder.decodeString(new byte[]{}, 158), message);
        Tracking.setPayment(String.valueOf(transactionId), StringDecrypter.decryptString(new byte[]{}, 94), StringDecrypter.decryptString(new byte[]{}, 230), price);
    }

    /**
     * All three event overloads are empty, so events reach Tracking only through logEvent.
     */
    @Override
    public void event(final Context context, String eventID) {
    }

    @Override
    public void event(final Context context, String eventID, String label) {
    }

    @Override
    public void event(Context context, String eventID, HashMap<String, String> params) {
    }

    /**
     * Both pay overloads are empty; payments are sent only by reportPayment through logEvent.
     */
    @Override
    public void pay(double money, double number, int unitPrice) {
    }

    @Override
    public void pay(double money, String item, int number, double price, int orderType) {
    }

    @Override
    public void trackEvent(Context context, String name, HashMap<String, String> params) {
    }

    /**
     * Empty, like the resume, pause and trackEvent overrides; this module reacts only to destroy
     * among the lifecycle calls.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
