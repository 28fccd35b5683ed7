/*
 * Finds analytics adapter classes named in XML config, creates them by reflection and fans out
 * events, payments and Activity lifecycle callbacks to the adapters it keeps. It also forwards the
 * same signals to SessionManager and UsageStorage. applicationOnCreate stores the Application,
 * parses the XML into two static class-name lists and registers the deferred list straight away.
 * init later registers the preload list once, under the initialized guard. Because both paths pass
 * the stored Application to each adapter's init, the application callbacks must run first. The
 * preload list is filled only in applicationOnCreate, so init must come after it for preload
 * classes to register.
 */
package analytics.events;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.startup.StartupHook;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import app.analytics.core.ConfigHelper;
import app.config2.SplashConfig;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.push.registry.SingletonRegistry;
import app.util2.AssetUtils;
import app.util2.Logger;
import app.util2.MmkvStore;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 统计模块管理类
 */
public class ModuleManager extends SingletonRegistry {

    /**
     * Static lists, so every instance sees the same names. loadClassNamesFromXml clears and
     * refills them and skips duplicate names.
     */
    private static final List<String> preloadClassNames = new ArrayList<>();
    private static final List<String> deferredClassNames = new ArrayList<>();
    /**
     * Fallback that getActiveFlag returns when reading the config throws. Only setActiveFlag
     * changes it, so it is 0 until that is called.
     */
    private int activeFlag = 0; //  激活标识
    /**
     * Holds only adapters whose init returned true. Every forwarding method walks it in insertion
     * order.
     */
    private final List<AnalyticsModule> modules = new ArrayList<>();
    /**
     * Makes the body of init run at most once per instance.
     */
    private boolean initialized = false;

    /**
     * Stays null until applicationAttachBaseContext or applicationOnCreate sets it. It is passed
     * to adapter init and to every forwarded event.
     */
    private Application application = null;

    /**
     * 加载类名
     */
    private void registerPreloadClasses() {
        // The boolean result is ignored, so a name that fails to load is skipped without stopping
        // the rest.
        for (String className : preloadClassNames) {
            registerModuleClass(className);
        }
    }

    /**
     * 注册类名
     */
    private boolean registerModuleClass(String className) {
        // A null name returns false before anything is logged.
        if (className == null)
            return false;

        // Only writes a debug log entry carrying the class name. The actual lookup happens below.
        performRegistration(className);

        try {
            final Class<AnalyticsModule> moduleClass = AnalyticsModule.class;
            // An unknown name throws ClassNotFoundException, which is caught below, so the method
            // returns false. Exceptions from newInstance or from an adapter's own init land in the
            // same catch.
            final Class<?> targetClass = Class.forName(className);

            return attemptRegistration(moduleClass, targetClass);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private void performRegistration(String className) {
        final byte[] data = new byte[0];
        final int operation = 247;
        final String info = StringDecrypter.decryptString(data, operation);
        Logger.logDebug(info, className);
    }

    private boolean attemptRegistration(Class<AnalyticsModule> moduleClass, Class<?> targetClass) throws InstantiationException, IllegalAccessException {
        // AnalyticsModule is checked first, so a class matching both types is treated as an
        // adapter.
        if (moduleClass.isAssignableFrom(targetClass)) {
            AnalyticsModule module = (AnalyticsModule) targetClass.newInstance();
            // The method returns true even when init returns false. true means the class was a
            // recognised type, not that it was kept.
            if (module.init(application)) {
                modules.add(module);
            }
            return true;
        } else if (EventInitializer.class.isAssignableFrom(targetClass)) {
            // The instance is initialised and then dropped. The manager keeps no reference and
            // ignores any result.
            EventInitializer module = (EventInitializer) targetClass.newInstance();
            module.init(application);
            return true;
        }

        // A class of neither type is never instantiated.
        return false;
    }


    /**
     * 解析 xml
     */
    private void loadClassNamesFromXml() {
        // Clearing first makes each call replace the names rather than add to them. With no
        // Application, both lists stay empty.
        preloadClassNames.clear();
        deferredClassNames.clear();

        if (application == null) {
            return;
        }

        processNestedProperties();
    }

    private void processNestedProperties() {
        String config = null;

        try {
            // The config value is used as the asset path to list. If the lookup throws, parsing
            // stops and both lists stay empty.
            config = ConfigHelper.shared().getString(StringDecrypter.decryptString(new byte[]{}, 39));
        } catch (Throwable ex) {
            ex.printStackTrace();
            return;
        }

        List<String> assets = null;

        try {
            Logger.logDebugTagged(StringDecoder.decode(new byte[]{}, 61), StringDecrypter.decryptString(new byte[]{}, 73) + config);
            // Each returned string is parsed below as XML text itself, through getBytes, not
            // opened as a file name.
            assets = AssetUtils.listFiles(application, config);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return;
        }

        try {
            // A null list throws here. The catch below handles it, leaving both lists empty.
            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 176) + assets.size());

            for (int i = 0; i < assets.size(); i++) {
                String asset = assets.get(i);
                // A failure in any document leaves the loop. Names collected from earlier
                // documents stay, and later documents are skipped.
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                ByteArrayInputStream bais = new ByteArrayInputStream(asset.getBytes());

                Document root = db.parse(bais);
                Element e = root.getDocumentElement();

                if (e != null) {
                    // Only the first matching element in each document is read, and its whole text
                    // content becomes the class name. Three documents naming the same class give
                    // one entry.
                    Element preloadElement = (Element) e.getElementsByTagName(StringDecrypter.decryptString(new byte[]{}, 222)).item(0);
                    if (preloadElement != null && !preloadClassNames.contains(preloadElement.getTextContent())) {
                        preloadClassNames.add(preloadElement.getTextContent());
                    }

                    Element deferredElement = (Element) e.getElementsByTagName(StringDecrypter.decryptString(new byte[]{}, 230)).item(0);
                    if (deferredElement != null && !deferredClassNames.contains(deferredElement.getTextContent())) {
                        deferredClassNames.add(deferredElement.getTextContent());
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static ModuleManager getInstance() {
        // Gets the shared instance from SingletonRegistry and casts it to this type.
        return (ModuleManager) SingletonRegistry.getInstance(ModuleManager.class);
    }

    public ModuleManager() {
    }

    /**
     * RESUME
     */
    public void activityOnResume(Activity activity) {
        // Adapters are notified before SessionManager, which calls startSession on each of its
        // trackers.
        for (AnalyticsModule analyticsModule : modules) {
            analyticsModule.onResume(activity);
        }
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 117), StringDecrypter.decryptString(new byte[]{}, 31));
        SessionManager.getInstance().resumeHandlers();
    }


    public void activityOnCreate(Activity activity) {
        for (AnalyticsModule analyticsModule : modules) {
            analyticsModule.onCreate(activity);
        }
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 48));
        // SessionManager.createHandlers calls onPause on each tracker, so an Activity's creation
        // reaches trackers as onPause.
        SessionManager.getInstance().createHandlers();
    }

    public void activityOnPause(Activity activity) {
        for (AnalyticsModule analyticsModule : modules) {
            analyticsModule.onPause(activity);
        }
        Logger.logDebugTagged(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 52));
        // SessionManager.pauseHandlers calls flush on each tracker.
        SessionManager.getInstance().pauseHandlers();
    }

    public void activityOnDestroy(Activity activity) {
        for (AnalyticsModule analyticsModule : modules) {
            analyticsModule.onDestroy(activity);
        }
        // SessionManager notifies trackers only when this Activity is the one named by
        // SplashConfig.
        SessionManager.getInstance().onActivityDestroyed(activity);
    }

    public void activityOnActivityResult(Activity activity, int requestCode,
                                         int resultCode, Intent data) {
        for (AnalyticsModule analyticsModule : modules) {
            // Activity results reach adapters only. Nothing is forwarded to SessionManager.
            analyticsModule.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        // The base context is not used. Only the Application is kept.
        this.application = application;

        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 144), StringDecrypter.decryptString(new byte[]{}, 1));
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        // Only the deferred names are registered here. Preload names wait for init.
        loadClassNamesFromXml();
        for (String className : deferredClassNames) {
            registerModuleClass(className);
        }
        logMessage();
    }

    /**
     * 输出 xml 中读取到的类名数量
     */
    private void logMessage() {
        // Reports the deferred count first, then the preload count.
        String message = StringDecrypter.decryptString(new byte[]{}, 185) + deferredClassNames.size() + StringDecoder.decode(new byte[]{}, 168) + preloadClassNames.size();
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 89), message);
    }

    /**
     * 自定义事件，转发给所有模块
     */
    public void event(String eventName, String eventArgs) {
        // Unlike the map overload, this reaches only the adapters and never SessionManager or
        // UsageStorage.
        for (AnalyticsModule analyticsModule : modules) {
            analyticsModule.event(getApplication(), eventName, eventArgs);
        }

    }

    public void event(String eventName, HashMap<String, String> eventParams) {
        if (eventParams == null)
            eventParams = new HashMap<>();

        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 90) + eventName + StringDecoder.decode(new byte[]{}, 34) + eventParams.toString());
        // The caller's map is copied, so nothing downstream can change it.
        HashMap<String, String>    hashMap = new HashMap<>();
        try {
            if (eventParams.size() > 0) {
                hashMap.putAll(eventParams);
            }
            // 所有适配器
            for (AnalyticsModule analyticsModule : modules) {
                // Each adapter gets its own copy, so one adapter changing its map cannot affect
                // the next adapter or the internal reporting below.
                HashMap<String, String> mergeMap = new HashMap<>(hashMap);
                analyticsModule.event(getApplication(), eventName, mergeMap);
            }
        } catch (Throwable t) {
            // An adapter throwing stops the loop for the adapters after it. keyBehaviorEvent and
            // UsageStorage still run, because they sit outside the try.
            t.printStackTrace();
        }
        keyBehaviorEvent(eventName, hashMap);

        UsageStorage.getInstance().report(eventName, hashMap);
    }

    /**
     * 关键指标
     */
    public void keyBehaviorEvent(String eventName, HashMap<String, String> eventParams) {
        if (eventParams == null)
            eventParams = new HashMap<>();

        Logger.logDebugTagged(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 245) + eventName + StringDecoder.decode(new byte[]{}, 139) + eventParams);
        // 内部事件统计上报
        SessionManager.getInstance().event(eventName, eventParams);
    }

    /**
     * 支付事件，转发给所有模块
     */
    public void pay(double orderAmount, double cpTransactionId, int providerId) {
        for (AnalyticsModule analyticsModule : modules) {
            // Payments reach adapters only, with no internal reporting.
            analyticsModule.pay(orderAmount, cpTransactionId, providerId);
        }

    }

    public void pay(double dollars, String transactionId, int packageLength,
                    double price, int purchaseSuccess) {
        for (AnalyticsModule analyticsModule : modules) {
            analyticsModule.pay(dollars, transactionId, packageLength, price, purchaseSuccess);
        }
    }

    public Application getApplication() {
        return application;
    }

    public int getActiveFlag() {
        // The SplashConfig value wins and is persisted. For example, "3" saves and returns 3. An
        // empty value falls back to the stored value, or to 0. A value that is not a number, such
        // as "x", throws, and the in-memory activeFlag is returned instead.
        try {
            String config = SplashConfig.getInstance().getMappedValue(StringDecoder.decode(new byte[]{}, 17));
            if (!TextUtils.isEmpty(config)) {
                int flag = Integer.parseInt(config);
                // 保存配置中的值
                SessionManager.getInstance().saveActiveFlag(flag);
                return flag;
            }
            // The key comes from the same StringDecrypter call that SessionManager.saveActiveFlag
            // uses to write it.
            return MmkvStore.getInt(StringDecrypter.decryptString(new byte[]{}, 220), 0);
        } catch (Throwable t) {
            t.printStackTrace();
            String message = StringDecoder.decode(new byte[]{}, 73) + t;
            Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 210), message);
            return activeFlag;
        }
    }

    public void setActiveFlag(int newActiveFlag) {
        // Updates both the in-memory fallback and the persisted value.
        this.activeFlag = newActiveFlag;
        SessionManager.getInstance().saveActiveFlag(activeFlag);
    }

    public void setAppointEventListener(UsageStorage.ReportCallback listener) {
        // This method and the query methods below delegate straight to the UsageStorage singleton,
        // which holds the event state.
        UsageStorage.getInstance().addCallback(listener);
    }

    /**
     * Returns UsageStorage's flag for the given event name.
     */
    public boolean isQueryEventTrigger(String queryEvent) {
        return UsageStorage.getInstance().getFlag(queryEvent);
    }

    public int queryAdTypeDisPlayCount(String queryEvent) {
        return UsageStorage.getInstance().getCount(queryEvent);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String queryEvent) {
        return UsageStorage.getInstance().getIntValue(queryEvent);
    }

    public long queryEventTriggerNewTime(String queryEvent) {
        return UsageStorage.getInstance().getLongValue(queryEvent);
    }

    public void registerMonitorEvent(ArrayList<String> monitorEvent) {
        // The list is handed to UsageStorage.submitList.
        UsageStorage.getInstance().submitList(monitorEvent);
    }

    public void init() {
        // The log runs on every call, but the body below runs only on the first.
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 189), StringDecrypter.decryptString(new byte[]{}, 173));
        if (!initialized) {
            initialized = true;
            // StartupHook runs before any preload adapter is created. SessionManager then starts
            // ReportManager through onLaunch.
            StartupHook.onInit();
            registerPreloadClasses();
            SessionManager.getInstance().init();
        }
    }


}
