/*
 * Forwards app lifecycle, page, purchase, level and custom-event calls to every AnalyticsTracker
 * loaded by reflection from XML config strings. Trackers are loaded only in
 * applicationAttachBaseContext, so any call made earlier reaches no tracker. Plain, tagged, mapped
 * and level events are also passed to ModuleManager through reportKeyBehavior, which checks once
 * whether that module is reachable and caches the answer in sdkState. init runs once per instance
 * and sends its startup events through the normal event path.
 */
package com.sdk.core.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfoHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import analytics.bridge.AnalyticsTracker;
import analytics.events.ModuleManager;
import app.analytics.core.ConfigHelper;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.push.registry.SingletonRegistry;
import app.util2.AssetUtils;
import app.util2.MmkvStore;
import app.util2.SessionTimer;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AnalyticsDispatcher extends SingletonRegistry {
    /**
     * Trackers in the order their class names were first found. Every forwarding method walks this
     * list in that order.
     */
    private final List<AnalyticsTracker> plugins = new ArrayList<>();
    /**
     * -1 means ModuleManager has not been checked yet, 0 means the check failed, and 1 means it
     * can be called.
     */
    private int sdkState = -1;
    /**
     * Guards init so that tracker init calls and startup events happen only once per dispatcher
     * instance.
     */
    private boolean initialized = false;

    // Reads tracker class names from the XML config files and loads each one.
    private void loadPlugins(Context applicationContext) {
        // A list is used rather than a set, so names keep their discovery order; duplicates are
        // filtered by hand below.
        List<String> pluginFiles = new ArrayList<>();
        try {
            ConfigHelper shared = ConfigHelper.shared();
            List<String> xmlStrings = AssetUtils.listFiles(applicationContext, shared.getString(StringDecoder.decodeString(new byte[]{}, 144)));
            // With no config strings, the method returns before the load loop, so the dispatcher
            // runs with zero trackers.
            if (xmlStrings == null || xmlStrings.size() == 0) return;
            for (String xmlString : xmlStrings) {
                // Each string is parsed as a whole XML document. Only the first element with the
                // looked-up tag name is used from each.
                Element rootElement = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(xmlString.getBytes())).getDocumentElement();
                if (rootElement != null) {
                    Element pluginElement = (Element) rootElement.getElementsByTagName(StringDecrypter.decryptString(new byte[]{}, 9)).item(0);
                    // A class named by several documents is instantiated only once.
                    if (pluginElement != null && !pluginFiles.contains(pluginElement.getTextContent())) {
                        pluginFiles.add(pluginElement.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        for (String className : pluginFiles) {
            loadPlugin(className, applicationContext);
        }
    }

    // Instantiates the named class if it is a tracker; failures are ignored.
    private void loadPlugin(String pluginName, Context applicationContext) {
        if (pluginName == null) return;
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class<AnalyticsTracker> baseClass = AnalyticsTracker.class;
            // Uses the dispatcher's own class loader, so tracker classes must be visible to it.
            Class<?> clazz = classLoader.loadClass(pluginName);
            // Classes that do not implement AnalyticsTracker are skipped. newInstance needs an
            // accessible no-argument constructor, and any failure leaves the list unchanged.
            if (baseClass.isAssignableFrom(clazz)) {
                AnalyticsTracker plugin = (AnalyticsTracker) clazz.newInstance();
                plugins.add(plugin);
            }
        } catch (Exception ignored) {
        }
    }

    public static AnalyticsDispatcher getInstance() {
        return (AnalyticsDispatcher) SingletonRegistry.getInstance(AnalyticsDispatcher.class);
    }

    public void reportKeyBehavior(String eventName, HashMap<String, String> params) {
        // Checks once whether the module is available.
        if (sdkState == -1) {
            sdkState = 0;
            try {
                ModuleManager.getInstance();
                sdkState = 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // When the module is unavailable, the call is dropped silently.
        if (sdkState == 1) {
            ModuleManager.getInstance().keyBehaviorEvent(eventName, params);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // None of these plain loops catch exceptions, so a throwing tracker stops the trackers
        // after it and the exception reaches the caller.
        for (AnalyticsTracker plugin : plugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.onResume(activity);
        }
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        // Loading happens here, so this must run before any other forwarding call for trackers to
        // receive it.
        loadPlugins(application);
        for (AnalyticsTracker plugin : plugins) {
            plugin.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.applicationOnCreate(application);
        }
    }

    public void bonus(double amount, int source) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.bonus(amount, source);
        }
    }

    public void bonus(String itemId, int quantity, double price, int reason) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.bonus(itemId, quantity, price, reason);
        }
    }

    public void buy(String itemId, int quantity, double price) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.buy(itemId, quantity, price);
        }
    }

    public void crashUpload(String eventId, HashMap<String, Object> args) {
        // The try wraps the whole loop. A throwing tracker ends delivery to the remaining trackers
        // but is not rethrown.
        try {
            for (AnalyticsTracker plugin : plugins) {
                plugin.crashUpload(eventId, args);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void event(Context context, String eventName) {
        // Empty names and names without the decoded prefix go straight to the trackers and
        // ModuleManager with no parameters. Prefixed names get session-time parameters and go
        // through the map overload instead.
        if (TextUtils.isEmpty(eventName) || !eventName.startsWith(StringDecoder.decodeString(new byte[]{}, 68))) {
            for (AnalyticsTracker plugin : plugins) {
                plugin.event(context, eventName);
            }
            reportKeyBehavior(eventName, null);
        } else {
            HashMap<String, String> map = new HashMap();
            int duration = SessionTimer.sharedInstance().elapsedSeconds();
            // Example: 55 elapsed seconds stores "40" under one key plus a fixed marker under
            // another, and "55" under a third. 12 seconds stores "12" under a different key and
            // "12" under that third key.
            if (duration > 40) {
                String value = "" + 40;
                map.put(StringDecoder.decodeString(new byte[]{}, 155), value);
                map.put(StringDecrypter.decryptString(new byte[]{}, 99), StringDecoder.decodeString(new byte[]{}, 249));
            } else {
                String value = "" + duration;
                map.put(StringDecoder.decodeString(new byte[]{}, 15), value);
            }
            // The uncapped duration is always added, whichever branch ran above.
            String value = "" + duration;
            map.put(StringDecrypter.decryptString(new byte[]{}, 134), value);
            event(context, eventName, map);
        }
    }

    public void event(Context context, String eventName, String tag) {
        // A null tag falls back to the untagged overload, which may add session-time parameters.
        if (tag == null) {
            event(context, eventName);
            return;
        }

        for (AnalyticsTracker plugin : plugins) {
            plugin.event(context, eventName, tag);
        }

        // ModuleManager receives the tag as a one-entry map keyed by the event name itself.
        HashMap<String, String> map1 = new HashMap(1);
        map1.put(eventName, tag);
        reportKeyBehavior(eventName, map1);
    }

    public void event(Context context, String eventName, HashMap<String, String> params) {
        try {
            // A null params map makes this copy throw. The throw is caught below, so nothing is
            // dispatched for that call.
            HashMap<String, String> localParams = new HashMap(params);
            for (AnalyticsTracker plugin : plugins) {
                // Each tracker and ModuleManager get their own copy, so changes made by one
                // receiver are not seen by the others.
                plugin.event(context, eventName, new HashMap(localParams));
            }
            reportKeyBehavior(eventName, new HashMap(localParams));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike event, this overload is not reported to ModuleManager.
     */
    public void eventValue(Context context, String eventName, HashMap<String, String> values, int arg) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.eventValue(context, eventName, values, arg);
        }
    }

    public void failLevel(String levelName, String failureType) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.failLevel(levelName, failureType);
        }
        // The level name is appended to a decoded prefix to form the ModuleManager event name.
        // finishLevel and startLevel do the same with their own prefixes.
        reportKeyBehavior(StringDecrypter.decryptString(new byte[]{}, 224) + levelName, null);
    }

    public void finishLevel(String levelName, String result) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.finishLevel(levelName, result);
        }
        reportKeyBehavior(StringDecoder.decodeString(new byte[]{}, 255) + levelName, null);
    }

    public void init(Context context) {
        if (initialized) return;
        // The flag is set before the trackers run, so a re-entrant init call from a tracker
        // returns at once.
        initialized = true;

        for (AnalyticsTracker plugin : plugins) {
            plugin.init(context);
        }
        // While the stored int is 0 (also the default when it is missing), a value of 1 is written
        // and a one-time event is sent. The event on the next line is sent on every first init.
        if (MmkvStore.getInt(StringDecrypter.decryptString(new byte[]{}, 185), 0) == 0) {
            MmkvStore.putInt(StringDecoder.decodeString(new byte[]{}, 117), 1);
            event(context, StringDecrypter.decryptString(new byte[]{}, 83));
        }
        event(context, StringDecoder.decodeString(new byte[]{}, 134));
    }

    public void limitedEvent(Context context, String eventName, HashMap<String, String> args) {
        // A null map is replaced with an empty one. A non-null map from the caller is filled in
        // place.
        args = args == null ? new HashMap<>() : args;
        String wifiSsid = DeviceInfoHelper.getWifiSsid();
        // Device readings are written under fixed keys and overwrite any caller values already
        // stored under those keys.
        args.put(StringDecoder.decodeString(new byte[]{}, 237), wifiSsid);
        String musicVolume = "" + DeviceInfoHelper.getMusicVolume();
        args.put(StringDecoder.decodeString(new byte[]{}, 11), musicVolume);
        String batteryStatus = "" + DeviceInfoHelper.getBatteryStatus();
        args.put(StringDecrypter.decryptString(new byte[]{}, 56), batteryStatus);
        String batteryLevel = "" + DeviceInfoHelper.getBatteryLevel();
        args.put(StringDecoder.decodeString(new byte[]{}, 220), batteryLevel);
        // All trackers share the same map instance here. This method does not report to
        // ModuleManager.
        for (AnalyticsTracker plugin : plugins) {
            plugin.event(context, eventName, args);
        }
    }

    public void onPageEnd(String pageName) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.onPageEnd(pageName);
        }
    }

    public void onPageStart(String pageName) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.onPageStart(pageName);
        }
    }

    /**
     * The two pay overloads differ only in what they forward; neither reports to ModuleManager.
     */
    public void pay(double cashAmount, double coinAmount, int source) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.pay(cashAmount, coinAmount, source);
        }
    }

    public void pay(double cashAmount, String itemId, int quantity, double price, int source) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.pay(cashAmount, itemId, quantity, price, source);
        }
    }

    public void profileSignIn(String type) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.profileSignIn(type);
        }
    }

    public void profileSignIn(String type, String channel) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.profileSignIn(type, channel);
        }
    }

    public void profileSignOff() {
        for (AnalyticsTracker plugin : plugins) {
            plugin.profileSignOff();
        }
    }

    /**
     * As with crashUpload, one failing tracker stops delivery to the rest without reaching the
     * caller.
     */
    public void realTimeUpload(String eventId, HashMap<String, Object> args) {
        try {
            for (AnalyticsTracker plugin : plugins) {
                plugin.realTimeUpload(eventId, args);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setAccountId(String accountId) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.setAccountId(accountId);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.setFirstLaunchEvent(context, events);
        }
    }

    public void setOpenGLContext(GL10 gl) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.setOpenGLContext(gl);
        }
    }

    public void setPlayerLevel(int level) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.setPlayerLevel(level);
        }
        // The numeric level is turned into text and appended to a decoded prefix for
        // ModuleManager.
        reportKeyBehavior(StringDecoder.decodeString(new byte[]{}, 207) + level, null);
    }

    public void startLevel(String levelName) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.startLevel(levelName);
        }
        reportKeyBehavior(StringDecrypter.decryptString(new byte[]{}, 230) + levelName, null);
    }

    /**
     * The same params map instance is handed to every tracker.
     */
    public void trackCommonParameter(Map<String, Object> params) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.trackCommonParameter(params);
        }
    }

    public void trackCustomParameter(String custom) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.trackCustomParameter(custom);
        }
    }

    /**
     * Forwarded to trackers only, like buy and bonus.
     */
    public void use(String itemId, int quantity, double price) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.use(itemId, quantity, price);
        }
    }
}
