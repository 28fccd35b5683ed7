package app.service;

import android.app.Activity;
import android.content.Context;

/** A service the start-up hub sets going and tells the main activity's lifecycle. */
public interface LifecycleService {
    void warmUp();

    void init(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);
}
