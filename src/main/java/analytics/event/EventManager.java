/*
 * Keeps the process-wide event hub for the ad SDK: it reads XML configuration to find plugin class
 * names, instantiates them by reflection, and forwards Application and Activity lifecycle calls,
 * payments and events to them. Map-style events are queued by event() and handed to a background
 * thread that delivers each one to the plugins, then to SessionTracker and EventMonitor.
 * applicationOnCreate must run before init, because init only loads event plugins whose names
 * loadConfig already collected. The plugin class-name lists are static, so every instance shares
 * them, while the plugin objects belong to the singleton.
 */
package analytics.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bootstrap.Bootstrap;

import java.io.ByteArrayInputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import analytics.sdk.common.foundation.util.XmlConfigLoader;
import app.util2.Logger;
import app.ads.util.AdPrefs;

import org.w3c.dom.Element;

import analytics.sdk.common.modules.config.AdConfig;
import analytics.sdk.common.modules.online.OnlineConfig;
import analytics.sdk.common.modules.params.ParamStore;
import analytics.support.text.codec.encoded.EncodedStringReader;
import analytics.support.text.codec.encoded.EncodedStringTable;
import analytics.sdk.common.foundation.singleton.SdkBase;

/**
 *
 * 事件管理类，广告SDK中的事件管理
 * 此类为单例模式
 */
public class EventManager extends SdkBase {

    /**
     *
     * 待分发的事件集合
     */
    private final ArrayList<Map.Entry<String, HashMap<String, String>>> pendingEvents
            = new ArrayList<>();

    /**
     *
     * 标记当前用户激活情况
     */
    private int activeFlag = 0;

    /**
     * 事件插件集合
     */
    private final List<EventPlugin> plugins = new ArrayList<>();

    /**
     * 事件插件类名
     *
     * 注意此处为静态集合，全局进程默认共享
     */
    private static final List<String> eventPluginClasses = new ArrayList<>();

    /**
     *  启动插件类名
     *
     *  注意此处为静态集合，全局进程默认共享
     */
    private static final List<String> startupPluginClasses = new ArrayList<>();

    /**
     * 是否已经初始化
     */
    private boolean initialized = false;

    /**
     * 当前使用的Application
     */
    private Application application = null;

    /**
     * 事件线程，用于分发事件队列
     */
    private Thread dispatchThread = new Thread() {

        @Override
        public void run() {
            super.run();

            // Local batch buffer, reused on every pass so the shared queue's lock is held only
            // while copying, not while plugins run.
            ArrayList<Map.Entry<String, HashMap<String, String>>> syncEvents = new ArrayList<>();

            while (true) {
                try {

                    synchronized (pendingEvents) {

                        // Moves the whole queue in one step; events added after the clear land in
                        // the next batch.
                        syncEvents.addAll(pendingEvents);
                        pendingEvents.clear();
                    }

                    // 事件分发
                    if (syncEvents.size() > 0) {
                        // Called outside the queue lock, so event() can keep enqueuing while slow
                        // plugins run.
                        dispatchEvents(AdConfig.getInstance().getApplication(),syncEvents);
                        syncEvents.clear();
                    }

                    // 仅在没有待分发事件时等待，分发期间到达的事件不会错过通知
                    synchronized (dispatchThread) {
                        // The emptiness check is made while holding the thread's own monitor,
                        // which event() also needs in order to notify; an add after this check
                        // cannot notify until wait() releases the monitor, so no wake-up is lost.
                        boolean idle;
                        synchronized (pendingEvents) {
                            idle = pendingEvents.isEmpty();
                        }
                        if (idle) {
                            // Sleeps with no timeout; only a notify from event() ends the wait.
                            dispatchThread.wait();
                        }
                    }

                    // Pauses 200 ms after each pass so a burst of events is gathered into one
                    // batch; for example, three events queued 50 ms apart are all delivered in the
                    // next pass.
                    Thread.sleep(200);
                } catch (Throwable t) {
                    // Any Throwable, including an interrupt, is logged and the loop carries on, so
                    // this thread never ends.
                    t.printStackTrace();
                    Logger.e(EncodedStringTable.decode(new byte[]{}, 216), EncodedStringReader.decode(new byte[]{}, 126) + t);
                }
            }
        }
    };

    /**
     * Returns the shared instance kept by SdkBase, keyed by this class.
     */
    public static EventManager getInstance() {
        return (EventManager) getInstance(EventManager.class);
    }

    /**
     * 全量初始化触发，仅执行一次
     */
    public void init() {

        Logger.i(EncodedStringReader.decode(new byte[]{}, 222), EncodedStringReader.decode(new byte[]{}, 125));
        // Makes init idempotent: a second start() on the same Thread would throw
        // IllegalThreadStateException.
        if (initialized) {

            return;
        }

        initialized = true;

        if (dispatchThread != null) {
            dispatchThread.start();
        }

        Bootstrap.start();

        // Uses the event plugin names gathered by loadConfig; if applicationOnCreate has not run
        // yet, the list is empty and no event plugins load.
        loadPluginClasses();

        SessionTracker.getInstance().init();

    }

    /**
     * Application 的 attachBaseContext 事件
     */
    public void applicationAttachBaseContext(final Application application, Context context) {

        // Only stores the Application; configuration and plugins wait for applicationOnCreate.
        this.application = application;

        Logger.i(EncodedStringTable.decode(new byte[]{}, 232), EncodedStringTable.decode(new byte[]{}, 148));
    }


    /**
     * Application 的create 事件
     *
     * 先加载配置，再加载启动插件
     */
    public void applicationOnCreate(Application application) {

        this.application = application;
        // The Application is set first because loadConfig returns early without it, leaving both
        // class lists empty.
        this.loadConfig();

        // load plugin
        for (String pluginClass : startupPluginClasses) {
            // A startup class that also implements EventPlugin is registered as an event plugin
            // here, because loadPlugin checks EventPlugin first.
            this.loadPlugin(pluginClass);
        }
        String eventLog = EncodedStringTable.decode(new byte[]{}, 185)+startupPluginClasses.size()+EncodedStringTable.decode(new byte[]{}, 135) + eventPluginClasses.size();
        Logger.i(EncodedStringReader.decode(new byte[]{}, 35),eventLog);
    }


    /**
     * activity 的create 事件
     */
    public void activityOnCreate(final Activity activity) {

        // Plugins are called in the order they were loaded, and before SessionTracker, in each
        // lifecycle callback.
        for (EventPlugin plugin : this.plugins) {
            plugin.onCreate(activity);
        }
        Logger.i(EncodedStringTable.decode(new byte[]{}, 22),EncodedStringTable.decode(new byte[]{}, 211));

        SessionTracker.getInstance().onActivityCreated();
    }

    /**
     * activity 的destroy 事件
     */
    public void activityOnDestroy(final Activity activity) {

        for (EventPlugin plugin : this.plugins) {
            plugin.onDestroy(activity);
        }

        SessionTracker.getInstance().onActivityDestroyed(activity);
    }


    /**
     * activity的pause事件
     */
    public void activityOnPause(final Activity activity) {

        for (EventPlugin plugin : this.plugins) {
            plugin.onPause(activity);
        }
        Logger.i(EncodedStringTable.decode(new byte[]{}, 233),EncodedStringReader.decode(new byte[]{}, 187));

        SessionTracker.getInstance().onActivityPaused();
    }


    /**
     * activity 的resume 事件
     */
    public void activityOnResume(final Activity activity) {

        for (EventPlugin plugin : this.plugins) {
            plugin.onResume(activity);
        }
        Logger.i(EncodedStringTable.decode(new byte[]{}, 134),EncodedStringReader.decode(new byte[]{}, 98));

        SessionTracker.getInstance().onActivityResumed();
    }

    public void activityOnActivityResult(
            Activity activity,
            int requestCode,
            int resultCode,
            Intent data) {

        for (EventPlugin plugin : this.plugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }

    }


    /**
     * 获取当前事件管理的上下文
     *
     * 未设置Application前为空
     */
    public Application getApplication() {
        return this.application;
    }

    /**
     * 事件信息分发
     *
     * 注意，此方法仅由事件线程调用
     */
    private void dispatchEvents(Application application, ArrayList<Map.Entry<String, HashMap<String, String>>> list) {

        try {
            // An empty batch skips logging and all delivery.
            if (list.isEmpty()) {
                return;
            }

            for(Map.Entry<String, HashMap<String, String>> item: list) {

                String event = item.getKey();
                HashMap<String, String> info = item.getValue();

                // A fresh map per event, so plugins that change params cannot alter the queued
                // copy; the changed map is still what keyBehaviorEvent and EventMonitor receive.
                HashMap<String, String> params = new HashMap<String, String>();

                Logger.d(EncodedStringReader.decode(new byte[]{}, 213),EncodedStringTable.decode(new byte[]{}, 226) + event);


                try
                {
                    if (info.size() > 0) {
                        params.putAll(info);
                    }

                    // Plugins run on the dispatch thread, not the caller's thread.
                    for (EventPlugin plugin : this.plugins) {

                        plugin.event(this.getApplication(), event, params);
                    }
                }
                catch (Throwable t)
                {
                    // A throw from one plugin skips the remaining plugins for this event only; the
                    // calls below still run.
                    t.printStackTrace();
                }

                // Each event also goes to SessionTracker through the public key-behavior path,
                // with the same params the plugins saw.
                keyBehaviorEvent(event, params);

                /**
                 * 同步用户触发的事件情况
                 */
                EventMonitor.getInstance().recordEvent(event, params);

            }
        } catch (Throwable t) {
            // A throw from SessionTracker or EventMonitor ends this batch; the rest of it is not
            // delivered, since the caller clears the list afterwards.
            t.printStackTrace();

            String msg = EncodedStringReader.decode(new byte[]{}, 196) + t;
            Logger.e(EncodedStringReader.decode(new byte[]{}, 121),msg);
        }

    }

    /**
     *
     * 派发事件信息
     */
    public void event(String event, HashMap<String, String> info) {

        // A null map is treated as no parameters, so dispatch can read its size safely.
        if (info == null) {

            info = new HashMap<String, String>();
        }

        String msg = EncodedStringReader.decode(new byte[]{}, 69) + event+EncodedStringTable.decode(new byte[]{}, 89)+info;
        Logger.i(EncodedStringTable.decode(new byte[]{}, 82),msg);

        try {
            synchronized (this.pendingEvents) {

                // 直接将事件放入待处理的事件集合,使用线程统一处理
                this.pendingEvents.add(new AbstractMap.SimpleEntry<String, HashMap<String, String>>(event, new HashMap<String, String>(info)));
            }

            // Taking the thread's monitor to notify blocks until the dispatcher either is waiting
            // or has not yet checked the queue, so the new event is always seen.
            synchronized (this.dispatchThread) {
                this.dispatchThread.notify();
            }

        } catch (Throwable t) {
            t.printStackTrace();

            msg = EncodedStringTable.decode(new byte[]{}, 13) + t;
            Logger.e(EncodedStringTable.decode(new byte[]{}, 241),msg);
        }

    }


    /**
     * 派发事件信息
     */
    public void event(String event, String params) {

        // Unlike the map form, this delivers at once on the caller's thread, with no queue, and
        // skips SessionTracker and EventMonitor.
        for (EventPlugin plugin : this.plugins) {
            plugin.event(this.getApplication(), event, params);
        }
    }

    /**
     * 派发支付事件
     */
    public void pay(
            double price,
            double dollars,
            int virtualMoney) {

        // Payment calls go straight to every loaded plugin, on the caller's thread.
        for (EventPlugin plugin : this.plugins) {
            plugin.pay(price, dollars, virtualMoney);
        }
    }

    /**
     * 支付事件
     */
    public void pay(
            double payType,
            String payWay,
            int priceType,
            double price,
            int orderID) {

        for (EventPlugin plugin : this.plugins) {
            plugin.pay(payType, payWay, priceType, price, orderID);
        }
    }

    /**
     *
     * 设置当前用户激活标准
     */
    public void setActiveFlag(int activeFlag) {

        // The value is kept in memory and also handed to SessionTracker, whose saved copy
        // getActiveFlag reads when no online value exists.
        this.activeFlag  = activeFlag;
        SessionTracker.getInstance().saveActiveFlag(this.activeFlag);
    }

    /**
     *
     * 获取当前用户激活标准
     */
    public int getActiveFlag() {

        try {

            // Online configuration takes priority over both the saved and the in-memory value.
            String activeFlag = OnlineConfig.getInstance().getString(EncodedStringTable.decode(new byte[]{}, 102));


            if (TextUtils.isEmpty(activeFlag) == false) {

                // For example "2" parses to 2, which is saved and returned; a value such as "abc"
                // throws and falls through to the in-memory field.
                int flag = Integer.parseInt(activeFlag);

                SessionTracker.getInstance().saveActiveFlag(flag);

                return flag;
            }
            else
            {
                // With no online value, returns the saved preference, or 0 if none exists; the
                // in-memory field is not consulted in this case.
                return AdPrefs.getInt(EncodedStringReader.decode(new byte[]{}, 214), 0);
            }

        } catch (Throwable t) {
            t.printStackTrace();

            String msg = EncodedStringTable.decode(new byte[]{}, 17) + t;
            Logger.e(EncodedStringReader.decode(new byte[]{}, 139),msg);

        }


        // Reached only after an exception; this.activeFlag is never updated by this method, so it
        // holds the last value passed to setActiveFlag, or 0.
        return this.activeFlag;
    }

    /**
     * 注册事件监听
     */
    public void registerMonitorEvent(ArrayList<String> list){
        EventMonitor.getInstance().registerMonitors(list);
    }


    /**
     *
     * 设置指定事件的监听
     */
    public void setAppointEventListener(EventMonitor.AppointEventListener  listener) {

        EventMonitor.getInstance().setAppointListener(listener);
    }

    /**
     * 查询事件最近触发时间
     */
    public long queryEventTriggerNewTime(String event){

        return EventMonitor.getInstance().getTriggerNewTime(event);
    }

    /**
     * 查询事件
     */
    public boolean isQueryEventTrigger(String event){
        return EventMonitor.getInstance().isQueryTrigger(event);
    }
    /**
     *
     * 查询广告展示次数
     */
    public int queryAdTypeDisPlayCount(String position) {
        return EventMonitor.getInstance().getAdDisplayCount(position);
    }


    /**
     *
     * 查询广告展示次数，忽略外部广告
     */
    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String position) {
        return EventMonitor.getInstance().getAdDisplayIgnoreOutsideCount(position);
    }


    /**
     * 派发关键行为事件
     */
    public void keyBehaviorEvent(String key, HashMap<String, String> params) {

        // Null params become an empty map, so SessionTracker always receives a map.
        if(params == null)
        {
            params = new HashMap<>();
        }

        Logger.i(EncodedStringTable.decode(new byte[]{}, 119), EncodedStringTable.decode(new byte[]{}, 20) + key + EncodedStringTable.decode(new byte[]{}, 11) + params);

        SessionTracker.getInstance().event(key, params);
    }


    /**
     * 加载事件配置，解析其中的插件类名
     */
    private void loadConfig() {

        // The static lists are cleared on every call, so a later call replaces the earlier names
        // rather than adding to them.
        eventPluginClasses.clear();
        startupPluginClasses.clear();

        if(this.application == null){

            return;
        }


        try {
            String prefKey = ParamStore.getInstance().getString(EncodedStringTable.decode(new byte[]{}, 189));

            Logger.i(EncodedStringReader.decode(new byte[]{}, 176),EncodedStringTable.decode(new byte[]{}, 250)+prefKey);

            // Yields one XML string per configuration entry; each is parsed on its own.
            List<String> list = XmlConfigLoader.loadConfigList(application,prefKey);

            Logger.d(EncodedStringReader.decode(new byte[]{}, 120), EncodedStringReader.decode(new byte[]{}, 186) + list.size());

            for(int i=0 ;i < list.size(); i++){
                String xmlStr = list.get(i);
                // getBytes() uses the platform default charset.
                ByteArrayInputStream xmlByteInput = new ByteArrayInputStream( xmlStr.getBytes() );
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // 禁止DOCTYPE与实体展开，防止外部实体注入
                factory.setExpandEntityReferences(false);
                try {
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (Exception ignored) {
                    // 解析器不支持该特性
                }
                // A parse error in any string jumps to the outer catch and stops the rest of the
                // list from being read.
                Element root = factory.newDocumentBuilder().parse( xmlByteInput ).getDocumentElement();

                if (root != null) {
                    // Only the first matching element counts; later ones in the same XML are
                    // ignored.
                    Element pluginNode = (Element)root.getElementsByTagName(EncodedStringReader.decode(new byte[]{}, 219)).item(0);
                    if(pluginNode != null){
                        // Skips names already present, so the same class listed in two entries is
                        // loaded once.
                        if (eventPluginClasses.contains(pluginNode.getTextContent()) == false) {
                            eventPluginClasses.add(pluginNode.getTextContent());
                        }
                    }

                    Element startupNode = (Element)root.getElementsByTagName(EncodedStringTable.decode(new byte[]{}, 62)).item(0);
                    if(startupNode != null){
                        if (startupPluginClasses.contains(startupNode.getTextContent()) == false) {
                            startupPluginClasses.add(startupNode.getTextContent());
                        }
                    }
                }
            }
        } catch (Throwable e) {

            e.printStackTrace();
        }
    }

    /**
     *
     * 加载插件
     */
    private boolean loadPlugin(String classname) {

        // A null name is rejected before reflection.
        if (classname == null) {
            return false;
        }

        Logger.e(EncodedStringTable.decode(new byte[]{}, 196), classname);



        try {

            Class<?> parentClass = EventPlugin.class;

            // Throws for an unknown class; the catch below turns that into a false result.
            Class<?> currentClass = Class.forName(classname);

            if (parentClass.isAssignableFrom(currentClass)) {
                // 判断是什么类
                EventPlugin plugin = (EventPlugin) currentClass.newInstance();
                // The plugin is kept only if init returns true, yet the method still reports true,
                // since the class was found and created.
                if (plugin.init(this.application)) {
                    this.plugins.add(plugin);
                }
                return true;
            }

            // Checked only when the class is not an EventPlugin; a startup plugin is initialized
            // once and not kept, so it gets no later callbacks.
            parentClass = StartupPlugin.class;
            if(parentClass.isAssignableFrom(currentClass)){

                StartupPlugin plugin = (StartupPlugin) currentClass.newInstance();
                plugin.init(this.application);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // False means a null name, a class implementing neither plugin type, or a reflection
        // failure such as a missing public no-argument constructor.
        return false;
    }

    /**
     *
     * 加载插件类
     *
     */
    private void loadPluginClasses() {

        // Each call adds new plugin objects to the list, so running this twice would register
        // duplicates; init's guard allows one run.
        for (String pluginClass : eventPluginClasses) {

            this.loadPlugin(pluginClass);
        }
    }
}
