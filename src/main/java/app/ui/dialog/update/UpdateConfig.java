/*
 * Holds update metadata read from a string map. The constructor pulls each field by key and falls
 * back to a default when the key is absent, and it parses the numeric fields from their strings.
 * The mandatory and downloaded flags are not read from the map; they are set afterwards through
 * their setters, and the getters return the stored values unchanged.
 */
package app.ui.dialog.update;

import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class UpdateConfig {
    /**
     * Both flags start false and change only through setMandatory and setDownloaded.
     */
    public boolean mandatory;
    public boolean downloaded;
    public String versionName;
    public String downloadUrl;
    public String description;
    public String mode;
    public String checksum;
    public int versionCode;
    public int forceVersion;

    public UpdateConfig(final HashMap<String, String> map) {
        // With a null map every string field stays null and every int stays 0.
        if (map == null) {
            return;
        }
        this.versionName = getMapValue(map, StringDecoder.decode(new byte[0], 225), "");
        this.downloadUrl = getMapValue(map, StringDecrypter.decryptString(new byte[0], 60), "");
        this.description = getMapValue(map, StringDecrypter.decryptString(new byte[0], 244), "");
        this.mode = getMapValue(map, StringDecrypter.decryptString(new byte[0], 117), "");
        this.checksum = getMapValue(map, StringDecrypter.decryptString(new byte[0], 50), "");
        // If a value or its default is not a base-10 integer, Integer.parseInt throws
        // NumberFormatException out of the constructor, so the caller never receives a half-built
        // object.
        this.versionCode = Integer.parseInt(getMapValue(map, StringDecoder.decode(new byte[0], 80), StringDecoder.decode(new byte[0], 243)));
        this.size = Integer.parseInt(getMapValue(map, StringDecoder.decode(new byte[0], 135), StringDecrypter.decryptString(new byte[0], 35)));
        this.forceVersion = Integer.parseInt(getMapValue(map, StringDecoder.decode(new byte[0], 231), StringDecoder.decode(new byte[0], 241)));
    }

    /**
     * Uses containsKey rather than a null check, so a key mapped to null yields null instead of
     * the default.
     */
    public final String getMapValue(HashMap<String, String> map, String key, String defaultValue) {
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setTaskId(long taskId) {
    }

    public int size;

    public int getForceVersion() {
        return this.forceVersion;
    }

    public int getSize() {
        return this.size;
    }

    public boolean isMandatory() {
        return this.mandatory;
    }

    public String getMode() {
        return this.mode;
    }

    public boolean isDownloaded() {
        return this.downloaded;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getChecksum() {
        return this.checksum;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getDescription() {
        return this.description;
    }
}
