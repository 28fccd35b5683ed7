package app.sdk.base.common.service.event;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import app.service.LifecycleService;

/** The analytics service: the lifecycle a service is told, plus the application's start, events and crashes. */
public interface EventReporter extends LifecycleService {
    void attachBaseContext(Application application, Context context);

    void onApplicationCreate(Application application);

    void trackEvent(Context context, String event, HashMap<String, String> params);

    void reportCrash(String message, HashMap<String, Object> params);
}
