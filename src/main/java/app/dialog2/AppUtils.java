package app.dialog2;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.analytics.core2.SdkManager;
import app.settings.model.ExtraInfo;

public class AppUtils {

    /** A paid order the order server holds for delivery, as an order the game is told about. */
    public static PayConfig toConfigInfo(ExtraInfo extraInfo) {
        PayConfig order = new PayConfig();
        order.setExtraInfo(extraInfo.getAppKey());
        order.setErrorCode(0);
        return order;
    }

    /** True in a debuggable build. */
    public static boolean isTestEnvironment() {
        Context context = SdkManager.getInstance().getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
