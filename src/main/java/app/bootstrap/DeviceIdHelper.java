/*
 * Derives a device ID, caching it in fields and persisting it and its source label in MmkvStore
 * under decoded keys. getDeviceId re-reads the stored ID; once the SDK is initialized, an empty
 * read more than 1500 ms after the first empty one counts a failure and forces updateId with a
 * candidate. updateId keeps a valid stored ID, hashes a valid candidate into a name-based UUID, or
 * otherwise runs resolveDeviceId. resolveDeviceId tries DeviceInfoHelper sources in a fixed order
 * until one yields an ID that passes isValidId.
 */
package app.bootstrap;

import android.os.Build;
import android.text.TextUtils;

import com.device.DeviceInfoHelper;

import java.util.UUID;
import java.util.regex.Pattern;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.analytics.core2.SdkManager;
import app.util2.Base64Codec;
import app.util2.Logger;
import app.util2.MmkvStore;

public class DeviceIdHelper {

    /**
     * Created lazily by getInstance with no locking.
     */
    public static DeviceIdHelper instance;
    /**
     * Raised by forced retries in getDeviceId and by the first empty candidate in updateId;
     * updateId skips an empty candidate only while this is zero or less.
     */
    public int failCount;
    /**
     * Label stored next to the ID, set by whichever step produced it.
     */
    public String source;
    /**
     * Zero means no empty read has happened yet; later reads measure elapsed time from this first
     * one.
     */
    public long lastAttemptTime;
    public String deviceId;

    /**
     * 获取单例
     */
    public static DeviceIdHelper getInstance() {
        if (instance == null) {
            instance = new DeviceIdHelper();
        }
        return instance;
    }

    /**
     * 设置设备 ID
     *
     * @param deviceId 设备 ID
     */
    public void setId(String deviceId) {
        // Not forced, so an invalid ID reaches resolveDeviceId only when SdkManager reports a last
        // activity.
        updateId(deviceId, false);
    }

    /**
     * 获取编码后的设备 ID
     *
     * @return 编码后的设备 ID
     */
    public String getEncodedId() {
        // Field first, then the stored label, then a decoded default, so the result is never empty
        // unless the default is.
        if (TextUtils.isEmpty(source)) {
            source = MmkvStore.getMMKV().getString(StringDecoder.decode(new byte[]{}, 63), "");
            if (TextUtils.isEmpty(source)) {
                source = StringDecoder.decode(new byte[]{}, 177);
            }
        }

        // getBytes uses the platform default charset before Base64 encoding.
        String encoded = Base64Codec.encode(source.getBytes());
        String logMsg = StringDecrypter.decrypt(new byte[]{}, 11) + encoded;
        Logger.logDebug(StringDecrypter.decrypt(new byte[]{}, 76), logMsg);
        return encoded;
    }

    /**
     * 检查设备 ID 是否有效
     *
     * @param deviceId 设备 ID
     * @return 是否有效
     */
    public boolean isValidId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        // Compiled on every call; matches() must cover the whole string, and a full match makes
        // the ID invalid.
        Pattern pattern = Pattern.compile(StringDecrypter.decrypt(new byte[]{}, 218));
        return !pattern.matcher(deviceId).matches();
    }

    /**
     * 获取设备 ID
     *
     * @return 设备 ID
     */
    public String getDeviceId() {
        // Always overwrites the field from storage, so a value set only in memory is not returned
        // here.
        deviceId = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 162), "");
        if (TextUtils.isEmpty(deviceId) && SdkManager.getInstance().isInitialized()) {
            long currentTime = System.currentTimeMillis();
            // The first empty read only records the time and makes no attempt.
            if (lastAttemptTime == 0) {
                lastAttemptTime = currentTime;
            } else {
                // 距首次尝试超过 1.5 秒后强制重新获取
                long elapsed = currentTime - lastAttemptTime;
                // Example: first empty read at 10000 ms, next at 11000 gives 1000 and does
                // nothing, one at 11600 gives 1600 and retries; the time is not reset, so later
                // empty reads retry too.
                if (elapsed > 1500) {
                    failCount++;
                    updateId(DeviceInfoHelper.getCandidateId(), true);
                }
            }
        }
        return deviceId;
    }

    /**
     * 更新设备 ID
     *
     * @param deviceId 新的设备 ID
     * @param force    是否强制更新
     */
    public void updateId(String deviceId, boolean force) {
        // A valid stored ID wins over the argument and nothing else changes.
        this.deviceId = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 162), "");
        if (isValidId(this.deviceId)) {
            return;
        }

        // Example: failCount 0 and empty candidate raises failCount to 1 and returns; the next
        // empty candidate goes on to resolution.
        if (failCount <= 0 && TextUtils.isEmpty(deviceId)) {
            failCount++;
            return;
        }

        String logMsg = StringDecoder.decode(new byte[]{}, 54) + deviceId;
        Logger.logDebug(StringDecrypter.decrypt(new byte[]{}, 100), logMsg);

        if (isValidId(deviceId)) {
            source = StringDecoder.decode(new byte[]{}, 147);
            // nameUUIDFromBytes is deterministic, so the same raw candidate always gives the same
            // UUID string.
            this.deviceId = UUID.nameUUIDFromBytes(deviceId.getBytes()).toString();
            MmkvStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 162), this.deviceId);
            MmkvStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 63), source);
        } else {
            // force lets getDeviceId resolve even when no activity is known.
            if (SdkManager.getInstance().getLastActivity() != null || force) {
                resolveDeviceId();
            }
        }
    }

    /**
     * 解析设备 ID
     */
    public final void resolveDeviceId() {
        // Only below API 26; raw joins the ID and tag even when the ID is empty, but deviceId
        // changes only for a non-empty ID.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            String id = DeviceInfoHelper.getLegacyId();
            String raw = id + DeviceInfoHelper.getIdTag();
            if (!TextUtils.isEmpty(id)) {
                source = DeviceInfoHelper.getIdTag() + StringDecrypter.decrypt(new byte[]{}, 67);
                deviceId = UUID.nameUUIDFromBytes(raw.getBytes()).toString();
            }
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 163), StringDecrypter.decrypt(new byte[]{}, 105) + raw);
        }

        // Each later step runs only while the current deviceId still fails isValidId, so the first
        // valid source wins.
        if (!isValidId(deviceId)) {
            String raw = DeviceInfoHelper.getPrimaryId();
            if (!TextUtils.isEmpty(raw)) {
                source = raw + StringDecrypter.decrypt(new byte[]{}, 54);
                deviceId = UUID.nameUUIDFromBytes(raw.getBytes()).toString();
            }
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 144) + raw);
        }

        if (!isValidId(deviceId)) {
            String raw = DeviceInfoHelper.getSecondaryId();
            if (!TextUtils.isEmpty(raw)) {
                source = raw + StringDecoder.decode(new byte[]{}, 124);
                deviceId = UUID.nameUUIDFromBytes(raw.getBytes()).toString();
            }
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 148), StringDecrypter.decrypt(new byte[]{}, 12) + raw);
        }

        if (!isValidId(deviceId)) {
            String vendor = DeviceInfoHelper.getVendor();
            if (!TextUtils.isEmpty(vendor)) {
                String lower = vendor.toLowerCase();
                // The vendor is lower-cased before comparing with two decoded names.
                if (lower.equals(StringDecoder.decode(new byte[]{}, 223)) || lower.equals(StringDecrypter.decrypt(new byte[]{}, 83))) {
                    String id = DeviceInfoHelper.getVendorId("");
                    String raw = id + DeviceInfoHelper.getIdTag();
                    if (!TextUtils.isEmpty(id)) {
                        source = DeviceInfoHelper.getIdTag() + StringDecoder.decode(new byte[]{}, 29);
                        deviceId = UUID.nameUUIDFromBytes(raw.getBytes()).toString();
                    }
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 53) + raw);
                }
            }
        }

        // The serial step runs only on API 26 and above and skips one decoded serial value.
        if (!isValidId(deviceId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String serial = DeviceInfoHelper.getSerial();
            if (!TextUtils.isEmpty(serial) && !serial.equals(StringDecoder.decode(new byte[]{}, 110))) {
                String raw = DeviceInfoHelper.getSerial() + DeviceInfoHelper.getSerialTag();
                if (!TextUtils.isEmpty(raw)) {
                    source = DeviceInfoHelper.getSerialTag() + StringDecoder.decode(new byte[]{}, 18);
                    deviceId = UUID.nameUUIDFromBytes(raw.getBytes()).toString();
                }
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 13), StringDecrypter.decrypt(new byte[]{}, 238) + raw);
            }
        }

        // Last hardware source, hashed with the ID tag like the legacy step.
        if (!isValidId(deviceId)) {
            String id = DeviceInfoHelper.getFallbackId();
            String raw = id + DeviceInfoHelper.getIdTag();
            if (!TextUtils.isEmpty(id)) {
                source = DeviceInfoHelper.getIdTag() + StringDecrypter.decrypt(new byte[]{}, 113);
                deviceId = UUID.nameUUIDFromBytes(raw.getBytes()).toString();
            }
            Logger.logDebug(StringDecrypter.decrypt(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 198) + raw);
        }

        if (!isValidId(deviceId)) {
            // When every source fails, deviceId becomes a decoded constant.
            Logger.logDebug(StringDecrypter.decrypt(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 121));
            deviceId = StringDecoder.decode(new byte[]{}, 235);
        }

        // Both values are persisted unless deviceId equals a decoded constant.
        if (!deviceId.equals(StringDecrypter.decrypt(new byte[]{}, 225))) {
            MmkvStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 162), deviceId);
            MmkvStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 63), source);
        }
    }
}
