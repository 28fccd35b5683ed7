/*
 * Bridges the EventReporter service interface onto the AnalyticsDispatcher singleton: each
 * override fetches the dispatcher through getInstance and forwards its arguments unchanged to the
 * matching dispatcher method, such as trackEvent to event or reportCrash to crashUpload. The class
 * holds no state of its own, so any call order or shared state lives entirely in the dispatcher.
 */
package analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.sdk.core.analytics.AnalyticsDispatcher;
import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;

import app.sdk.base.common.service.event.EventReporter;

@ServiceImpl
public class AnalyticsServiceImpl implements EventReporter {
    @Override
    public void trackEvent(Context context, String event, HashMap<String, String> params) {
        // The dispatcher is fetched on every call instead of being cached in a field, so each call
        // uses whatever instance getInstance returns at that moment.
        AnalyticsDispatcher dispatcher = AnalyticsDispatcher.getInstance();
        dispatcher.event(context, event, params);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AnalyticsDispatcher dispatcher = AnalyticsDispatcher.getInstance();
        dispatcher.activityOnCreate(activity);
    }

    @Override
    public void init(Context context) {
        AnalyticsDispatcher dispatcher = AnalyticsDispatcher.getInstance();
        dispatcher.init(context);
    }

    @Override
    public void attachBaseContext(Application application, Context context) {
        // Both the application and the context being attached are passed on; the context is not
        // derived from the application.
        AnalyticsDispatcher dispatcher = AnalyticsDispatcher.getInstance();
        dispatcher.applicationAttachBaseContext(application, context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AnalyticsDispatcher dispatcher = AnalyticsDispatcher.getInstance();
        dispatcher.applicationOnCreate(application);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AnalyticsDispatcher dispatcher = AnalyticsDispatcher.getInstance();
        dispatcher.activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AnalyticsDispatcher dispatcher = AnalyticsDispatcher.getInstance();
        dispatcher.activityOnPause(activity);
    }


    @Override
    public void reportCrash(String message, HashMap<String, Object> params) {
        AnalyticsDispatcher dispatcher = AnalyticsDispatcher.getInstance();
        dispatcher.crashUpload(message, params);
    }

    @Override
    public void warmUp() {
        // The returned dispatcher is discarded, so the only effect is whatever getInstance does
        // when first reached; calling this early moves that work ahead of the first real event.
        AnalyticsDispatcher.getInstance();
    }
}
