/*
 * Defines the contract that every analytics adapter implements so ModuleManager can drive all of
 * them in the same way. ModuleManager creates each subclass by reflection, calls init with the
 * stored Application and keeps the instance only if init returns true. It then forwards custom
 * events, payments and Activity lifecycle callbacks to every kept instance, in registration order.
 */
package analytics.events;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * Subclasses need an accessible no-argument constructor, because ModuleManager creates them with
 * Class.newInstance.
 */
public abstract class AnalyticsModule {

    /**
     * A false result makes ModuleManager drop the new instance, so it receives no later calls. The
     * context is ModuleManager's stored Application, which is null if neither application callback
     * has run yet.
     */
    public abstract boolean init(Context context);

    /**
     * 事件追踪，只带事件名
     */
    public abstract void event(Context applicationContext, String eventName);

    /**
     * 事件追踪只带一个参数
     */
    public abstract void event(Context applicationContext, String eventName,
                               String eventArgs);


    /**
     * 上报实现
     */
    public abstract void event(Context applicationContext, String eventName,
                               HashMap<String, String> eventParams);


    /**
     * 统计跟踪付款事件。
     */
    public abstract void pay(double dollars, double cpID, int providerID);

    /**
     * 付款跟踪，具有详细的记帐信息
     */
    public abstract void pay(
            double dollars, String cpId, int packageLength, double price, int payResult);

    /**
     * Activity 创建时调用。
     */
    public abstract void onCreate(Activity activity);

    /**
     * Activity 销毁时调用。
     */
    public abstract void onDestroy(Activity activity);

    /**
     * Activity 暂停时调用。
     */
    public abstract void onPause(Activity activity);

    /**
     * Activity 恢复时调用。
     */
    public abstract void onResume(Activity activity);

    /**
     * 转发 Activity 的 onActivityResult。
     */
    public abstract void onActivityResult(Activity ac, int requestCode, int resultCode, Intent data);


    // 上报方法，默认不做处理
    public void trackEvent(Context context, String downloadRequest, HashMap<String, String> eventParams) {
    }
}
