/*
 * Builds device description strings (ROM version, model, manufacturer, serial) from properties
 * read through ReflectiveProperties under keys produced by StringDecoder. The methods are static,
 * share no state, and each tries lookups in turn, falling back to another key or a fixed decoded
 * string when a result is empty or matches a decoded sentinel.
 */
package com.vivo.httpdns.device;

import android.os.Build;
import android.text.TextUtils;

import app.crypto.StringDecoder;

public class DeviceInfo {
    private static final String TAG = null;

    public static String getRomVersion() {
        String osVersion = "";
        // API level 26 and later reads one decoded key and earlier releases read another; the
        // second argument is returned if the lookup fails.
        if (Build.VERSION.SDK_INT >= 26) {
            osVersion = ReflectiveProperties.getStringProperty(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 176));
        } else {
            osVersion = ReflectiveProperties.getStringProperty(StringDecoder.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 123));
        }
        return osVersion;
    }

    public static String getDeviceModel() {
        // The empty default makes an unset property detectable. The second lookup defaults to
        // Build.MODEL, so the decoded fallback is reached only if that is empty too.
        String model = ReflectiveProperties.getStringProperty(StringDecoder.decode(new byte[]{}, 181), "");
        if ("".equals(model)) {
            model = ReflectiveProperties.getStringProperty(StringDecoder.decode(new byte[]{}, 14), Build.MODEL);
        }
        if ("".equals(model)) {
            return StringDecoder.decode(new byte[]{}, 144);
        }
        // Every occurrence of the decoded substring is removed from the model.
        return model.replace(StringDecoder.decode(new byte[]{}, 64), "");
    }

    public static String getManufacturer() {
        String manufacturer = ReflectiveProperties.getStringProperty(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 12));
        // A non-empty first result that differs from the sentinel gets a decoded prefix, unless
        // its lowercase form already contains the decoded token; in that case it is returned
        // unchanged.
        if (!TextUtils.isEmpty(manufacturer) && !StringDecoder.decode(new byte[]{}, 207).equals(manufacturer)) {
            if (!manufacturer.toLowerCase().contains(StringDecoder.decode(new byte[]{}, 42))) {
                return StringDecoder.decode(new byte[]{}, 138) + manufacturer;
            }
        } else {
            manufacturer = ReflectiveProperties.getStringProperty(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 50));
            // The result is compared with the same decoded string used as this lookup's key; a
            // match or an empty value falls back to Build.MODEL.
            if (StringDecoder.decode(new byte[]{}, 241).equals(manufacturer) || TextUtils.isEmpty(manufacturer)) {
                manufacturer = Build.MODEL;
            } else if (!manufacturer.toLowerCase().contains(StringDecoder.decode(new byte[]{}, 149))) {
                manufacturer = StringDecoder.decode(new byte[]{}, 224) + manufacturer;
            }
        }
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = StringDecoder.decode(new byte[]{}, 10);
        }
        return manufacturer;
    }

    public static String getSerialNumber() {
        // Three keys are tried in order, each with an empty default, and the decoded constant is
        // used only when all three come back empty.
        String serialN = ReflectiveProperties.getStringProperty(StringDecoder.decode(new byte[]{}, 142), "");
        if ("".equals(serialN)) {
            serialN = ReflectiveProperties.getStringProperty(StringDecoder.decode(new byte[]{}, 223), "");
        }
        if ("".equals(serialN)) {
            serialN = ReflectiveProperties.getStringProperty(StringDecoder.decode(new byte[]{}, 162), "");
        }
        if ("".equals(serialN)) {
            serialN = StringDecoder.decode(new byte[]{}, 186);
        }
        return serialN;
    }

    public static class ConstantHolder {
        private static final String keyA = null;
        private static final String keyB = null;
        private static final String keyC = null;
        private static final String keyD = null;
        private static final String keyE = null;
        private static final String keyF = null;
        private static final String keyG = null;
        private static final String keyH = null;
    }
}
