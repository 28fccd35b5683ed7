/*
 * Keeps the activity given to init and starts view intents from it, either a market URI pinned to
 * the first app that resolves it or any URL. Each method returns false instead of starting when
 * there is no activity or no store, or when the start throws.
 */
package com.appstore;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/** Opens the app's page in the first app store on the device, or a web page. */
public class DeviceInfoHelper {

    private static Activity activity;

    public static void init(Activity act) {
        activity = act;
    }

    public static boolean launchFirstStore(String packageName) {
        if (activity == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        List<ResolveInfo> stores = activity.getPackageManager().queryIntentActivities(intent, 0);
        if (stores.isEmpty()) {
            return false;
        }
        // Pins the intent to the first store in the order queryIntentActivities returns, so no
        // chooser appears.
        intent.setPackage(stores.get(0).activityInfo.packageName);
        return start(intent);
    }

    public static boolean openUrl(String url) {
        return activity != null && url != null && start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static boolean start(Intent intent) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
