package app.sdk.base.util.common;

import android.app.Activity;

/**
 * Follows the activity in front for the pay SDK's windows. The start keeps it already (SdkManager's
 * last activity, from the Application's activity callbacks), so attaching adds nothing.
 */
public class ActivityTracker {

    public static void attach(Activity activity) {
    }
}
