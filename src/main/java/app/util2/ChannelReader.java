package app.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import app.push.AdClickHelper;

/** Reads the channel values the build puts in the manifest's application meta-data. */
public class ChannelReader {

    /** The meta-data value under key, "" when there is none. */
    public static String readValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    public static String readChannel(Context context, String key) {
        return readValue(context, key);
    }

    public static String readChannelValue(Context context, String key) {
        return readValue(context, key);
    }

    /** Whether the channel lets the app read the device's identifiers (meta-data "device_id_allowed"). */
    public static boolean isAllowed(Context context) {
        return Boolean.parseBoolean(readValue(context, "device_id_allowed"));
    }

    /** a / b rounded half-up to scale decimals. */
    public static double roundRatio(double a, double b, int scale) {
        return new BigDecimal(a / b).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** Tells the host that a channel screen (the agreement) was shown, with the channel. */
    public static void reportShown(Context context) {
        if (AdClickHelper.instance != null) {
            HashMap<String, String> data = new HashMap<>();
            data.put("channel", ChannelInfo.getChannel(context));
            AdClickHelper.instance.report(context, "agreement_shown", data);
        }
    }
}
