package app.sdk.base.util.common;

import android.app.Activity;

/**
 * The pay SDK's following of the activity in front: SdkManager already follows it from the start on
 * (getLastActivity), so attaching the game's activity adds nothing.
 */
public class ActivityTracker {

    public static void attach(Activity activity) {
    }
}
