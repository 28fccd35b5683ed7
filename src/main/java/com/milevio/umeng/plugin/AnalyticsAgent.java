/*
 * Adapts the AnalyticsTracker interface to the Umeng SDK, forwarding events, profile sign-in and
 * sign-off, page views and game economy calls to MobclickAgent and UMGameAgent.
 * applicationOnCreate pre-initialises Umeng with a channel read from the application and a device
 * id. init then performs the full initialisation once, through UmengReporter. The inited flag that
 * init sets gates onResume, onPause and onDestroy, so those lifecycle reports are dropped before
 * init; the other forwarding methods have no such gate. Several hooks are left empty.
 */
package com.milevio.umeng.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfoHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import analytics.bridge.AnalyticsTracker;
import app.analytics.umeng.UmengReporter;
import app.util2.ChannelReader;
import app.util2.Logger;

public class AnalyticsAgent extends AnalyticsTracker {

    public static final String TAG = null;

    /**
     * Set by the first init call and never cleared.
     */
    private boolean inited = false;

    @Override
    public void setDebugMode(boolean debug) {
        // empty
    }

    /**
     * Returns a two-slot array holding Umeng's general device id and the MAC address. A null
     * context leaves both slots null. An exception leaves null any slot not yet filled, so if the
     * MAC lookup fails the id is still returned.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
                // empty
            }
        }
        return deviceInfo;
    }

    @Override
    public void applicationAttachBaseContext(Application application) {
        // empty
    }

    @Override
    public void applicationOnCreate(Application application) {
        // The channel is read from the application under a fixed key and passed, together with the
        // device id, to Umeng's pre-init.
        UMConfigure.preInit(application, ChannelReader.readValue(
                application, StringDecoder.decode(new byte[0], 242)), DeviceInfoHelper.getDeviceId());
    }

    @Override
    public void onCreate(Activity activity) {
        // empty
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
        // empty
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // empty
    }

    @Override
    public boolean init(Context context) {
        // Repeated calls skip re-initialisation but still mark the agent initialised and return
        // true.
        if (!inited) {
            UmengReporter.initAnalytics(context);
        }
        inited = true;
        return true;
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void event(Context context, String eventName, HashMap<String, String> map) {
        // The outgoing map is raw, so it can hold Integer values as well as Strings. The
        // single-argument event overload passes a null map into buildBaseParams.
        HashMap baseParams = UmengReporter.buildBaseParams(map);
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[0], 89),
                StringDecrypter.decryptString(new byte[0], 142) + eventName + StringDecoder.decode(new byte[0], 114) + baseParams);
        // For one event name, when a given key is present, the string value is read, a key is
        // removed and the value is stored as an int. If parseInt throws on a missing or
        // non-numeric value, the error is printed and the removal has already taken effect.
        if (TextUtils.equals(eventName, StringDecrypter.decryptString(new byte[0], 171)) && baseParams.containsKey(
                StringDecrypter.decryptString(new byte[0], 17))) {
            try {
                String value = (String) baseParams.get(StringDecrypter.decryptString(new byte[0], 228));
                baseParams.remove(StringDecoder.decode(new byte[0], 90));
                baseParams.put(StringDecoder.decode(new byte[0], 179), Integer.parseInt(value));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // An empty map is sent to Umeng as null rather than as an empty object.
        if (baseParams.size() == 0) {
            MobclickAgent.onEventObject(context, eventName, null);
        } else {
            MobclickAgent.onEventObject(context, eventName, baseParams);
        }
    }

    @Override
    public void profileSignIn(String userID) {
        MobclickAgent.onProfileSignIn(userID);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void pay(double cash, double coin, int source) {
        UMGameAgent.pay(cash, coin, convertPayType(source));
    }

    @Override
    public void pay(double cash, String item, int amount, double price, int source) {
        UMGameAgent.pay(cash, item, amount, price, convertPayType(source));
    }

    // Maps the caller's pay source code into Umeng's range, falling back to 1
    private static int convertPayType(int source) {
        int pay = 1;
        // Sources 1 to 29 map to 21 to 49; for example, 5 becomes 25. Sources 100 to 149 map to 50
        // to 99; for example, 120 becomes 70. Every other source, including 0 and negatives, stays
        // 1.
        if (source >= 1 && source <= 29) {
            pay = source + 20;
        } else if (source >= 100 && source < 150) {
            pay = source + 50 - 100;
        }
        // This final check keeps every result within 1 to 99.
        if (pay <= 0 || pay >= 100) {
            pay = 1;
        }
        return pay;
    }

    @Override
    public void buy(String itemId, int amount, double price) {
        UMGameAgent.buy(itemId, amount, price);
    }

    @Override
    public void use(String itemId, int amount, double price) {
        UMGameAgent.use(itemId, amount, price);
    }

    @Override
    public void bonus(double coin, int type) {
        UMGameAgent.bonus(coin, type);
    }

    @Override
    public void bonus(String itemId, int amount, double price, int type) {
        UMGameAgent.bonus(itemId, amount, price, type);
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void finishLevel(String level, String detail) {
        // The detail argument is dropped, so only the level name reaches Umeng; failLevel does the
        // same.
        UMGameAgent.finishLevel(level);
    }

    @Override
    public void failLevel(String level, String detail) {
        UMGameAgent.failLevel(level);
    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onPause(activity);
    }

    @Override
    public void event(Context context, String type, String key) {
        // Wraps a single pair, keyed by the event type itself, into a map and delegates to the map
        // overload, so buildBaseParams and the special-case handling still apply.
        HashMap<String, String> value = new HashMap<>();
        value.put(type, key);
        event(context, type, value);
    }

    @Override
    public void event(Context context, String type) {
        // The cast to HashMap selects the map overload over the String overload.
        event(context, type, (HashMap<String, String>) null);
    }

    @Override
    public void eventValue(Context context, String event, HashMap<String, String> attributes, int duration) {
        // Passed straight to Umeng without the base-parameter processing that event applies.
        MobclickAgent.onEventValue(context, event, attributes, duration);
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        MobclickAgent.setFirstLaunchEvent(context, list);
    }

    @Override
    public void profileSignIn(String provider, String userID) {
        MobclickAgent.onProfileSignIn(provider, userID);
    }
}
