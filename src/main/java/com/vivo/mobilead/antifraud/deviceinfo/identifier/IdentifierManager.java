/*
 * Picks a manufacturer-specific IdentifierSource and also collects integer extras from a sticky
 * broadcast. The context constructor lower-cases Build.MANUFACTURER and tests it against a fixed
 * chain of substrings. It keeps the first matching provider in source. getIdentifier then
 * delegates to that provider with TIMEOUT, or returns an empty string when no provider matched.
 * getBatteryInfo is static and relies only on AppContextHolder.context, not on any instance state.
 */
package com.vivo.mobilead.antifraud.deviceinfo.identifier;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.crash.AppContextHolder;
import com.vivo.mobilead.antifraud.deviceinfo.BundleIdProvider;
import com.vivo.mobilead.antifraud.deviceinfo.CursorIdProvider;
import com.vivo.mobilead.antifraud.deviceinfo.ServiceBinderProvider;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class IdentifierManager {

    /**
     * Passed to getIdentifierWithTimeout on every getIdentifier call.
     */
    private static final long TIMEOUT = 150;
    private Context context;
    /**
     * Null when the context was null or no manufacturer substring matched; getIdentifier treats
     * null as having no identifier.
     */
    private IdentifierSource source;

    /**
     * Leaves context and source null, so getIdentifier on an instance built this way always
     * returns an empty string.
     */
    public IdentifierManager() {
    }

    // Chooses the identifier source that matches the device manufacturer.
    public IdentifierManager(Context context) {
        this.context = context;
        if (context != null) {
            // The manufacturer name is lower-cased once, so matching ignores its case. The first
            // substring that matches wins. For example, a name containing both the first and the
            // third pattern gets ServiceBinderProvider.
            String lowerCase = Build.MANUFACTURER.toLowerCase();
            if (lowerCase.contains(StringDecrypter.decode(new byte[0], 133))) {
                source = new ServiceBinderProvider(context);
            } else if (lowerCase.contains(StringDecoder.decode(new byte[0], 151))) {
                source = new SettingsIdProvider(context);
            } else if (lowerCase.contains(StringDecrypter.decode(new byte[0], 86))) {
                source = new ContentProviderIdProvider(context);
            } else if (lowerCase.contains(StringDecrypter.decode(new byte[0], 241))) {
                source = new CursorIdProvider(context);
            } else if (lowerCase.contains(StringDecoder.decode(new byte[0], 209))) {
                source = new BundleIdProvider(context);
            } else if (lowerCase.contains(StringDecrypter.decode(new byte[0], 172))) {
                source = new SystemPropertyIdProvider(context);
            } else if (lowerCase.contains(StringDecrypter.decode(new byte[0], 160))) {
                source = new RemoteServiceIdProvider(context);
            } else if (lowerCase.contains(StringDecoder.decode(new byte[0], 207))) {
                source = new VendorSdkIdProvider(context);
            } else if (lowerCase.contains(StringDecrypter.decode(new byte[0], 37))) {
                source = new UriCursorProvider(context);
            } else if (lowerCase.contains(StringDecoder.decode(new byte[0], 162))) {
                source = new ReflectionIdProvider(context);
            } else if (lowerCase.contains(StringDecrypter.decode(new byte[0], 132))) {
                source = new BoundServiceIdProvider(context);
            } else {
                source = null;
            }
        } else {
            source = null;
        }
    }

    /**
     * Builds a new provider on each call, using the same first-match-wins chain as the
     * constructor. Its substring arguments differ from the constructor's, so its choice need not
     * agree with source. Returns null when there is no context or no match.
     */
    private IdentifierSource pickSource() {
        if (context == null) {
            return null;
        }

        String manufacturer = Build.MANUFACTURER.toLowerCase();

        if (manufacturer.contains(StringDecrypter.decode(new byte[0], 86))) {
            return new ServiceBinderProvider(context);
        } else if (manufacturer.contains(StringDecrypter.decode(new byte[0], 53))) {
            return new SettingsIdProvider(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[0], 207))) {
            return new ContentProviderIdProvider(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[0], 86))) {
            return new CursorIdProvider(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[0], 48))) {
            return new BundleIdProvider(context);
        } else if (manufacturer.contains(StringDecrypter.decode(new byte[0], 209))) {
            return new SystemPropertyIdProvider(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[0], 214))) {
            return new RemoteServiceIdProvider(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[0], 162))) {
            return new VendorSdkIdProvider(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[0], 147))) {
            return new UriCursorProvider(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[0], 218))) {
            return new ReflectionIdProvider(context);
        } else if (manufacturer.contains(StringDecrypter.decode(new byte[0], 203))) {
            return new BoundServiceIdProvider(context);
        }

        return null;
    }

    // Reads integer extras from the sticky broadcast without registering a receiver.
    public static Map<String, Integer> getBatteryInfo() {
        HashMap<String, Integer> hashMap = new HashMap<>();

        // Uses the process-wide context from AppContextHolder, so no IdentifierManager instance is
        // needed. An empty map comes back until that context is set.
        Context context = AppContextHolder.context;

        if (context == null) {
            return hashMap;
        }

        int firstExtra;
        int secondExtra;
        int thirdExtra;
        int fourthExtra;
        int fifthExtra;

        try {
            // A null receiver only returns the current sticky intent for the filter, or null if
            // none has been sent. Nothing is registered, so there is nothing to unregister.
            Intent registerReceiver = context.
                    registerReceiver(null, new IntentFilter(StringDecrypter.decode(new byte[0], 209)));
            if (registerReceiver == null) {
                return hashMap;
            }
            // Four extras default to 0 when absent and the third defaults to 100, so a missing
            // extra still puts a value in the map.
            firstExtra = registerReceiver.getIntExtra(StringDecrypter.decode(new byte[0], 252), 0);
            secondExtra = registerReceiver.getIntExtra(StringDecrypter.decode(new byte[0], 165), 0);
            thirdExtra = registerReceiver.getIntExtra(StringDecrypter.decode(new byte[0], 190), 100);
            fourthExtra = registerReceiver.getIntExtra(StringDecoder.decode(new byte[0], 196), 0);
            fifthExtra = registerReceiver.getIntExtra(StringDecoder.decode(new byte[0], 93), 0);
        } catch (Exception e) {
            return hashMap;
        }

        // Each key is put in its own try, in the order first to fifth. A failed put returns the
        // map holding only the entries added before it.
        String firstKey = StringDecrypter.decode(new byte[0], 79);
        try {
            hashMap.put(firstKey, Integer.valueOf(firstExtra));
        } catch (Exception e) {
            return hashMap;
        }
        String secondKey = StringDecrypter.decode(new byte[0], 190);
        try {
            hashMap.put(secondKey, Integer.valueOf(secondExtra));
        } catch (Exception e) {
            return hashMap;

        }
        String thirdKey = StringDecrypter.decode(new byte[0], 148);
        try {
            hashMap.put(thirdKey, Integer.valueOf(thirdExtra));
        } catch (Exception e) {
            return hashMap;

        }
        String fourthKey = StringDecrypter.decode(new byte[0], 114);
        try {
            hashMap.put(fourthKey, Integer.valueOf(fourthExtra));
        } catch (Exception e) {
            return hashMap;

        }
        // The last put's failure is ignored, so the method falls through to return the map it has
        // built so far.
        String fifthKey = StringDecoder.decode(new byte[0], 86);
        try {
            hashMap.put(fifthKey, Integer.valueOf(fifthExtra));
        } catch (Exception e) {

        }
        return hashMap;
    }

    public final String getIdentifier() {
        // Null here comes from a null context, the no-argument constructor, or a manufacturer that
        // matched no pattern.
        if (source == null) {
            return "";
        }
        return source.getIdentifierWithTimeout(TIMEOUT);
    }
}
