/*
 * Stand-in for the union SDK's page base: a page that runs inside a host activity, with the
 * parameters it was opened with; the host hands it its lifecycle, back presses and permission
 * results, and its orientation.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Window;

import java.util.Map;

public class BaseActivityDelegate {

    public final Activity activity;
    public final Map<String, String> params;
    /** The package of the app the page serves. */
    public final String appId;

    public BaseActivityDelegate(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
        this.appId = activity.getPackageName();
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /** Whether the page took the back press; otherwise the host closes. */
    public boolean onBackPressed() {
        return false;
    }

    public int getScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    public void lockPortrait() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void finish() {
        activity.finish();
    }
}
