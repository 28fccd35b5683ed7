/*
 * Loads a properties file from the app's external files directory and copies its values into
 * fields and into DeviceInfoHelper setters. getInstance creates one shared instance on first use
 * and runs loadConfig on it, so the file is read once unless loadConfig is called again.
 * loadConfig gets the directory from SdkManager's context, loads the file through PropertiesLoader
 * and reads an integer mode plus ten string keys. When mode is 1 it also builds a ConfigSnapshot
 * whose enabled flag goes to ConfigStore and to SdkManager's logging switch. If the file is
 * absent, only a debug message is logged and mode stays -1.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import com.device.DeviceInfoHelper;

import java.io.File;

import app.logging.ConfigStore;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.analytics.core2.ConfigSnapshot;
import app.analytics.core2.SdkManager;
import app.util2.Logger;

public class ConfigManager {
    /**
     * config01 to config10 each keep the value looked up for one key on the last load, even when
     * it came back empty; only non-empty values are forwarded to DeviceInfoHelper.
     */
    public String config01;
    public String config02;
    public String config03;
    public String config04;
    public String config05;
    public String config06;
    public String config07;
    public String config08;
    public String config09;
    public String config10;
    public static ConfigManager instance;
    /**
     * Stays -1 when there is no file or the mode key comes back empty.
     */
    public int mode = -1;

    public static ConfigManager getInstance() {
        // instance is assigned before loadConfig runs, so if loadConfig throws, later calls get
        // the same instance back without another load attempt.
        if (instance == null) {
            instance = new ConfigManager();
            instance.loadConfig();
        }
        return instance;
    }

    public int getMode() {
        return mode;
    }
    public final void loadConfig() {
        String targetDir;
        // With no context, or with no external files directory, targetDir is left empty and the
        // file lookup below no longer points into the app's own storage.
        Context context = SdkManager.getInstance().getContext();
        if (context != null) {
            if (SdkManager.getInstance().getContext().getExternalFilesDir(null) != null) {
                targetDir = SdkManager.getInstance().getContext().getExternalFilesDir(null).getAbsolutePath();
            } else {
                String title = StringDecrypter.decryptString(new byte[] {}, 52);
                String msg = StringDecrypter.decryptString(new byte[] {}, 9);
                Logger.logDebug(title, msg);
                targetDir = "";
            }
        } else {
            String title = StringDecoder.decodeString(new byte[] {}, 34);
            String msg = StringDecoder.decodeString(new byte[] {}, 138);
            Logger.logDebug(title, msg);
            targetDir = "";
        }
        if (TextUtils.isEmpty(targetDir)) {
            targetDir = "";
        }
        String msg = StringDecrypter.decryptString(new byte[] {}, 217) + targetDir;
        String title = StringDecrypter.decryptString(new byte[] {}, 144);
        Logger.logDebug(title, msg);
        // The file name is fixed; only its directory varies with the context.
        File configFile = new File(targetDir, StringDecrypter.decryptString(new byte[] {}, 129));
        if (configFile.exists()) {
            // A failed load is only printed; the lookups below still run afterwards.
            try {
                PropertiesLoader.load(configFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String f1 = StringDecoder.decodeString(new byte[] {}, 170) + configFile.getPath();
            String title1 = StringDecrypter.decryptString(new byte[] {}, 110);
            Logger.logDebug(title1, f1);
            Boolean.parseBoolean(PropertiesLoader.getValue(StringDecoder.decodeString(new byte[] {}, 69), StringDecoder.decodeString(new byte[] {}, 85)));
            String modeValue = PropertiesLoader.getValue(StringDecoder.decodeString(new byte[] {}, 189), StringDecrypter.decryptString(new byte[] {}, 42));
            // Integer.valueOf throws NumberFormatException on a non-numeric value, and nothing
            // here catches it, so the remaining keys are then not read.
            if (!TextUtils.isEmpty(modeValue)) {
                mode = Integer.valueOf(modeValue);
                DeviceInfoHelper.setStoredIntC(mode);
            }
            // Mode 1 builds a snapshot with caching and retry off and enabling on, and passes its
            // enabled flag on.
            if (mode == 1) {
                ConfigSnapshot.Builder builder = new ConfigSnapshot.Builder();
                builder.disableCache();
                builder.enable(true);
                builder.disableRetry();
                ConfigSnapshot config = builder.build();
                if (config != null) {
                    ConfigStore.getInstance().saveEnabled(config.isEnabled());
                }
                SdkManager.getInstance().setLogEnabled(config.isEnabled());
            }
            // Each of the blocks below stores the result in its field first, then forwards it to
            // its own DeviceInfoHelper setter only if it is non-empty, so an empty key never
            // overwrites a value stored earlier.
            if (!TextUtils.isEmpty(config01 = PropertiesLoader.getValue(StringDecoder.decodeString(new byte[] {}, 111), StringDecrypter.decryptString(new byte[] {}, 29)))) {
                DeviceInfoHelper.setStoredStringH(config01);
            }
            if (!TextUtils.isEmpty(config02 = PropertiesLoader.getValue(StringDecoder.decodeString(new byte[] {}, 62), StringDecrypter.decryptString(new byte[] {}, 209)))) {
                DeviceInfoHelper.setStoredStringI(config02);
            }
            if (!TextUtils.isEmpty(config03 = PropertiesLoader.getValue(StringDecrypter.decryptString(new byte[] {}, 125), StringDecrypter.decryptString(new byte[] {}, 69)))) {
                DeviceInfoHelper.setStoredStringD(config03);
            }
            if (!TextUtils.isEmpty(config05 = PropertiesLoader.getValue(StringDecoder.decodeString(new byte[] {}, 104), StringDecoder.decodeString(new byte[] {}, 74)))) {
                DeviceInfoHelper.setStoredStringF(config05);
            }
            if (!TextUtils.isEmpty(config04 = PropertiesLoader.getValue(StringDecrypter.decryptString(new byte[] {}, 190), StringDecrypter.decryptString(new byte[] {}, 233)))) {
                DeviceInfoHelper.setStoredStringE(config04);
            }
            if (!TextUtils.isEmpty(config10 = PropertiesLoader.getValue(StringDecoder.decodeString(new byte[] {}, 184), StringDecrypter.decryptString(new byte[] {}, 113)))) {
                DeviceInfoHelper.setStoredStringS(config10);
            }
            if (!TextUtils.isEmpty(config09 = PropertiesLoader.getValue(StringDecoder.decodeString(new byte[] {}, 106), StringDecoder.decodeString(new byte[] {}, 21)))) {
                DeviceInfoHelper.setStoredStringB(config09);
            }
            if (!TextUtils.isEmpty(config08 = PropertiesLoader.getValue(StringDecoder.decodeString(new byte[] {}, 229), StringDecrypter.decryptString(new byte[] {}, 135)))) {
                DeviceInfoHelper.setStoredStringU(config08);
            }
            if (!TextUtils.isEmpty(config06 = PropertiesLoader.getValue(StringDecrypter.decryptString(new byte[] {}, 145), StringDecoder.decodeString(new byte[] {}, 227)))) {
                DeviceInfoHelper.setStoredStringR(config06);
            }
            if (!TextUtils.isEmpty(config07 = PropertiesLoader.getValue(StringDecrypter.decryptString(new byte[] {}, 114), StringDecrypter.decryptString(new byte[] {}, 235)))) {
                DeviceInfoHelper.setStoredStringO(config07);
            }
        } else {
            // Reached when the file does not exist; no field or stored value is touched.
            Logger.logDebug(StringDecoder.decodeString(new byte[] {}, 133), StringDecoder.decodeString(new byte[] {}, 39));
        }
    }
}
