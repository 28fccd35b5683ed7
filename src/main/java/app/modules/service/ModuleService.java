package app.modules.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** A service the start-up hub sets going and tells the app's and the main activity's lifecycle. */
public interface ModuleService {
    void attachBaseContext(Application application, Context context);

    void onApplicationCreate(Application application);

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onSdkReady();

    void init(Context context);
}
