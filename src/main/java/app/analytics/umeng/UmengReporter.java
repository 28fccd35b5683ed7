/*
 * Sends analytics events through MobclickAgent, attaching device fields from DeviceInfoHelper and
 * elapsed-time values to each event's parameter map. initAnalytics configures the SDK with a key
 * and channel read through ChannelReader, records startTime and registers a crash client by
 * reflection. It is the only method that sets startTime, so the timing values depend on it having
 * run. sendTimedEvent, sendEventWithParams and trackStage build their maps with buildTimingParams
 * and pass them to sendEvent. sendEvent merges the device fields in again and drops the event when
 * SdkManager has no Context.
 */
package app.analytics.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.device.DeviceInfoHelper;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.analytics.core2.SdkManager;
import app.analytics.core2.StatsLogger;
import app.crash.CrashCallback;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.push.AdClickHelper;
import app.util2.ChannelReader;
import app.util2.Logger;

public class UmengReporter {
    /**
     * Set before any setup work in initAnalytics, so a second call returns at once even if the
     * first one failed partway.
     */
    private static boolean initialized = false;
    public static final String tag = StringDecoder.s(new byte[]{}, 0x69);
    private static String sessionId = "";
    /**
     * Milliseconds since the epoch, taken in initAnalytics and read by buildTimingParams for the
     * time-from-start value.
     */
    private static long startTime;

    public static void sendEvent(String eventName, Map<String, Object> params){
        Log.i(StringDecoder.s(new byte[]{}, 0x5e), StringDecoder.s(new byte[]{}, 0x9c)+ eventName+StringDecoder.s(new byte[]{}, 0x14)+ params);
        Context ctx = SdkManager.getInstance().getContext();
        // Without a Context the event is dropped silently, with nothing queued for later.
        if(ctx!=null){
            if(params!=null) {

                // The caller's map is copied into a new map that also holds the device fields, so
                // the caller's map is left as it was.
                MobclickAgent.onEventObject(ctx, eventName, buildEventParams(params));
            }else{
                // A null map sends the bare event name, with no device fields attached.
                MobclickAgent.onEvent(ctx, eventName);
            }
        }
    }

    /**
     * Returns a new map of device fields followed by the caller's entries; a null or empty
     * extraParams gives only the device fields.
     */
    public static HashMap<String, Object> buildEventParams(Map<String, Object> extraParams){
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(StringDecrypter.s(new byte[]{}, 0x07), DeviceInfoHelper.getOaidHash());
        if(!TextUtils.isEmpty(DeviceInfoHelper.getStoredStringC())) {
            hashMap.put(StringDecoder.s(new byte[]{}, 0x93), DeviceInfoHelper.getStoredStringC());
        }
        if(!TextUtils.isEmpty(DeviceInfoHelper.getStoredStringX())) {
            hashMap.put(StringDecoder.s(new byte[]{}, 0x1f), DeviceInfoHelper.getStoredStringX());
        }
        hashMap.put(StringDecrypter.s(new byte[]{}, 0x4b), DeviceInfoHelper.getLibraryAdId());

        if (extraParams != null) {
            // These entries are copied after the device fields, so a caller key equal to a
            // device-field key replaces that value.
            for (String s : extraParams.keySet()) {
                hashMap.put(s, extraParams.get(s));
            }
        }
        return hashMap;
    }

    public static void reportMessage(String message){
        Log.d(StringDecoder.s(new byte[]{}, 0x0f), StringDecrypter.s(new byte[]{}, 0xe6) + message);
        // Sends nothing while AdClickHelper.reporter is null; otherwise the message goes under one
        // key, beside one fixed entry.
        if (AdClickHelper.reporter!=null){
            HashMap<String, Object> params = new HashMap<>();
            params.put(StringDecoder.s(new byte[]{}, 0x21), message);
            params.put(StringDecrypter.s(new byte[]{}, 0x16), StringDecoder.s(new byte[]{}, 0x01));
            AdClickHelper.reporter.sendEventWithParams(StringDecrypter.s(new byte[]{}, 0x9e), params);
        }
    }


    /**
     * Builds the same kind of map as buildEventParams, but takes String values and fills its keys
     * from a different set of decoded constants.
     */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> extraParams){
        HashMap<String, Object> hashMap = new HashMap<>();

        hashMap.put(StringDecoder.s(new byte[]{}, 0x81), DeviceInfoHelper.getOaidHash());
        if(!TextUtils.isEmpty(DeviceInfoHelper.getStoredStringC())) {
            hashMap.put(StringDecrypter.s(new byte[]{}, 0x91), DeviceInfoHelper.getStoredStringC());
        }
        if(!TextUtils.isEmpty(DeviceInfoHelper.getStoredStringX())) {
            hashMap.put(StringDecrypter.s(new byte[]{}, 0xa3), DeviceInfoHelper.getStoredStringX());
        }
        hashMap.put(StringDecoder.s(new byte[]{}, 0x6b), DeviceInfoHelper.getLibraryAdId());

        if (extraParams != null) {
            for (String s : extraParams.keySet()) {
                hashMap.put(s, extraParams.get(s));
            }
        }
        return hashMap;
    }
    //设置 App Key 和渠道名字
    public static void initAnalytics(Context context){
        if(initialized){
            return;
        }
        initialized = true;
        // Taken before the SDK calls, so time spent in initialisation counts toward
        // time-from-start.
        startTime = System.currentTimeMillis();
        UMGameAgent.init(context);
        String key = ChannelReader.readChannelValue(context, StringDecoder.s(new byte[]{}, 0xd6));
        String channel = ChannelReader.readChannelValue(context, StringDecrypter.s(new byte[]{}, 0xe7));
        String oaid = DeviceInfoHelper.getDeviceId();
        Logger.logDebugTagged(StringDecrypter.s(new byte[]{}, 0x31), StringDecrypter.s(new byte[]{}, 0x56) + oaid);
        UMConfigure.init(context, key, oaid, UMConfigure.DEVICE_TYPE_PHONE, channel);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);

        // Runs last, after the analytics SDK has been configured.
        registerCrashClient();

    }

    public static void sendTimedEvent(String eventName, int seconds){
        Log.i(StringDecoder.s(new byte[]{}, 0x73), StringDecoder.s(new byte[]{}, 0x2a) + eventName);
        sendEvent(eventName, buildTimingParams(eventName, seconds));
    }


    private static void registerCrashClient() {
        try {
            CrashCallback crashCallback = new CrashCallback();
            // Finds the class and its static method taking an ICrashClient at runtime, then calls
            // it with a null receiver.
            Class<?> reflectionClass = Class.forName(StringDecoder.s(new byte[]{}, 0xea));
            Class<?>[] param = new Class[1];
            param[0] = ICrashClient.class;
            Method setClientMethod = reflectionClass.getMethod(StringDecrypter.s(new byte[]{}, 0x80), param);
            setClientMethod.invoke(null, crashCallback);
            Logger.logDebugTagged(StringDecoder.s(new byte[]{}, 0xa3), StringDecrypter.s(new byte[]{}, 0x4b));
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebugTagged(StringDecoder.s(new byte[]{}, 0x37), StringDecrypter.s(new byte[]{}, 0xfb) + e);
        }
    }

    public static void sendEventWithParams(String event, Map<String, Object> extraParams){
        HashMap<String, Object> params = buildTimingParams(event, 0);
        if(extraParams!=null){
            // Caller entries are added last and replace timing or device values on a key clash.
            params.putAll(extraParams);
        }
        sendEvent(event,  params);
    }

    private static HashMap<String, Object> buildTimingParams(String eventName, int seconds){
        HashMap<String, Object> hashMap = buildBaseParams(null);
        // The millisecond gap is cast to int; a negative result, from a clock change or a wrapped
        // cast, is stored as 0.
        int timeFromStart = (int) (System.currentTimeMillis() - startTime);
        if(timeFromStart<0){
            timeFromStart = 0;
        }
        hashMap.put(StringDecrypter.s(new byte[]{}, 0xae), timeFromStart);
        //times longin the event
        if (seconds == 0) {
            // A zero argument means the seconds are measured from StatsLogger's start time, e.g. a
            // 65,000 ms gap becomes 65.
            seconds = (int) (System.currentTimeMillis() - StatsLogger.getStartTime()) / 1000;
        }
        // Values above 40 are capped, e.g. 65 is stored as 40, both as a number and as a string,
        // plus a third fixed entry marking the cap.
        if (seconds > 40) {
            hashMap.put(StringDecoder.s(new byte[]{}, 0x56), 40);
            hashMap.put(StringDecrypter.s(new byte[]{}, 0x5d), "" + 40);
            hashMap.put(StringDecoder.s(new byte[]{}, 0x52), StringDecoder.s(new byte[]{}, 0xf2));
        } else {
            hashMap.put(StringDecoder.s(new byte[]{}, 0xc3), seconds);
            hashMap.put(StringDecrypter.s(new byte[]{}, 0xa2), "" + seconds);
        }
        return hashMap;
    }


    public static void trackStage(String stage) {
        // Only this one stage name resets sessionId; every stage is then sent with durations
        // measured from StatsLogger's start time.
        if(StringDecrypter.s(new byte[]{}, 0xa9).equals(stage)){
            //重置 SessionId
            sessionId = DeviceInfoHelper.getWifiSsid();
        }
        sendEvent(stage, buildTimingParams(stage, 0));
    }
}
