/*
 * Sends ad-related events through the shared AdClickHelper instance. Each method builds a string
 * map of event fields and passes it, with an event name, to that instance's report method. Both
 * methods do nothing when the instance is null.
 */
package app.util2;

import android.content.Context;

import com.adsdk.AdAvailability;

import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.push.AdClickHelper;

public class AdEventReporter {
    public static void reportIsHasAdEvent(Context context, String key) {
        // Availability is sent as text: a true result from hasAd becomes "1" and false becomes
        // "0".
        int isHas = AdAvailability.hasAd(key) ? 1 : 0;
        if (AdClickHelper.instance != null) {
            HashMap<String, String> eventMap = new HashMap();
            eventMap.put(StringDecrypter.decryptString(new byte[0], 26), key);
            eventMap.put(StringDecoder.decodeString(new byte[0], 187), "" + isHas);
            AdClickHelper.instance.report(context, StringDecoder.decodeString(new byte[0], 189), eventMap);
        }
    }

    public static void reportX2Data(Context context, String key, HashMap<String, String> data) {
        if (AdClickHelper.instance != null) {
            // The key is put into the caller's own map, so that map keeps the extra entry after
            // this call returns.
            data.put(StringDecoder.decodeString(new byte[0], 104), key);
            AdClickHelper.instance.report(context, StringDecrypter.decryptString(new byte[0], 73), data);
        }
    }
}
