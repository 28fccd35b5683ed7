/*
 * Implements LifecycleService by forwarding app and activity lifecycle events to the SocialManager
 * singleton. The @ServiceImpl annotation marks it as the registered implementation.
 */
package app.result;

import android.app.Activity;
import android.content.Context;

import com.torletor.SocialManager;
import com.razerdp.annotations.modules.ServiceImpl;

import app.service.LifecycleService;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleService {

    @Override
    public void onActivityCreate(Activity activity) {
        SocialManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void init(Context context) {
        // The context argument is not passed on, because SocialManager.init takes no parameters.
        SocialManager.getInstance().init();
    }

    @Override
    public void onActivityResume(Activity activity) {
        SocialManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        SocialManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void warmUp() {
        // Only fetches the singleton, so any setup inside getInstance runs here without calling
        // init.
        SocialManager.getInstance();
    }
}
