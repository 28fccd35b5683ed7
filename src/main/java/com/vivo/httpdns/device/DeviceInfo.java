package com.vivo.httpdns.device;

import android.os.Build;
import android.text.TextUtils;

import app.crypto.oOOO0O_2;
import app.crypto.ooooOO_2;

public class DeviceInfo {
    private static final String TAG = null;

    public static String getRomVersion() {
        String osVersion = "";
        if (Build.VERSION.SDK_INT >= 26) {
            osVersion = ReflectiveProperties.getStringProperty(oOOO0O_2.ooooOO(new byte[]{}, 32), oOOO0O_2.ooooOO(new byte[]{}, 176));
        } else {
            osVersion = ReflectiveProperties.getStringProperty(oOOO0O_2.ooooOO(new byte[]{}, 130), oOOO0O_2.ooooOO(new byte[]{}, 123));
        }
        return osVersion;
    }

    public static String getDeviceModel() {
        String model = ReflectiveProperties.getStringProperty(ooooOO_2.ooooOO(new byte[]{}, 181), "");
        if ("".equals(model)) {
            model = ReflectiveProperties.getStringProperty(oOOO0O_2.ooooOO(new byte[]{}, 14), Build.MODEL);
        }
        if ("".equals(model)) {
            return ooooOO_2.ooooOO(new byte[]{}, 144);
        }
        return model.replace(oOOO0O_2.ooooOO(new byte[]{}, 64), "");
    }

    public static String getManufacturer() {
        String manufacturer = ReflectiveProperties.getStringProperty(oOOO0O_2.ooooOO(new byte[]{}, 192), ooooOO_2.ooooOO(new byte[]{}, 12));
        if (!TextUtils.isEmpty(manufacturer) && !oOOO0O_2.ooooOO(new byte[]{}, 207).equals(manufacturer)) {
            if (!manufacturer.toLowerCase().contains(ooooOO_2.ooooOO(new byte[]{}, 42))) {
                return oOOO0O_2.ooooOO(new byte[]{}, 138) + manufacturer;
            }
        } else {
            manufacturer = ReflectiveProperties.getStringProperty(oOOO0O_2.ooooOO(new byte[]{}, 241), ooooOO_2.ooooOO(new byte[]{}, 50));
            if (ooooOO_2.ooooOO(new byte[]{}, 241).equals(manufacturer) || TextUtils.isEmpty(manufacturer)) {
                manufacturer = Build.MODEL;
            } else if (!manufacturer.toLowerCase().contains(oOOO0O_2.ooooOO(new byte[]{}, 149))) {
                manufacturer = ooooOO_2.ooooOO(new byte[]{}, 224) + manufacturer;
            }
        }
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = ooooOO_2.ooooOO(new byte[]{}, 10);
        }
        return manufacturer;
    }

    public static String getSerialNumber() {
        String serialN = ReflectiveProperties.getStringProperty(ooooOO_2.ooooOO(new byte[]{}, 142), "");
        if ("".equals(serialN)) {
            serialN = ReflectiveProperties.getStringProperty(ooooOO_2.ooooOO(new byte[]{}, 223), "");
        }
        if ("".equals(serialN)) {
            serialN = ReflectiveProperties.getStringProperty(oOOO0O_2.ooooOO(new byte[]{}, 162), "");
        }
        if ("".equals(serialN)) {
            serialN = ooooOO_2.ooooOO(new byte[]{}, 186);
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
