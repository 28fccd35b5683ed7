/*
 * Starts the activity named by className in this app's package, using the context SdkManager
 * holds.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;

import app.analytics.core2.SdkManager;

/**
 * Starts the app's main activity by its class name.
 */
public class LaunchHelper {

    public static void startMainActivity(String className) {
        Context context = SdkManager.getInstance().getContext();
        Intent intent = new Intent();
        intent.setClassName(context, className);
        // Needed because that context may not be an activity, and only an activity can start
        // another without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
