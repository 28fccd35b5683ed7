/*
 * Bridges the ModuleService lifecycle interface to the ModuleManager singleton, with each callback
 * handing off to its matching ModuleManager method. The application callbacks store the
 * Application and load config before the Activity callbacks fan out to adapters and trackers.
 */
package analytics.events;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.modules.service.ModuleService;

@ServiceImpl
public class ModuleServiceImpl implements ModuleService {
    @Override
    public void attachBaseContext(Application base, Context context) {
        ModuleManager.getInstance().applicationAttachBaseContext(base, context);
    }

    @Override
    public void onApplicationCreate(Application attach) {
        ModuleManager.getInstance().applicationOnCreate(attach);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        ModuleManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ModuleManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ModuleManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ModuleManager.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onSdkReady() {
        // Only obtains the singleton, which makes sure it exists, and triggers no other work.
        ModuleManager.getInstance();
    }

    @Override
    public void init(Context context) {
        // The context is ignored. ModuleManager.init uses the Application stored earlier.
        ModuleManager.getInstance().init();
    }
}
