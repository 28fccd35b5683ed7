/*
 * Decides, for each kind of device data, whether the ad SDK may use it and what value to report.
 * It combines a host-supplied VCustomController with integer bit words stored through
 * AdConfigManager. AdSdkManager's isDefaultAccessAllowed() and whether getAccessMode() equals 1
 * together select one of four (bits, mask) pairs. For a 1-based bit index, a set bit in the
 * scenario's bits word hands the decision to the same bit of its mask word; otherwise a
 * caller-supplied default, usually taken from controllerProxy, decides. resolveFlag() returns that
 * decision as a boolean, while resolveText() turns it into either a DeviceInfoCache value or the
 * caller's fallback string.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class PrivacyPolicyManager {
    /**
     * Declared volatile so the double-checked locking in getInstance() publishes a fully
     * constructed object to other threads.
     */
    private static volatile PrivacyPolicyManager instance;

    //涉及的隐私授权
    private VCustomController customController;

    private PrivacyPolicyManager() {
    }

    public static PrivacyPolicyManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (PrivacyPolicyManager.class) {
                if (instance == null) {
                    instance = new PrivacyPolicyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Besides storing the controller, this initialises DeviceInfoCache with the SDK context and
     * reloads all eight stored words. Each default passed to getInt matches the field's
     * initialiser, so values that were never stored keep the same behaviour. Until this runs, only
     * the initialisers apply.
     */
    public void setCustomController(VCustomController customController) {
        this.customController = customController;

        DeviceInfoCache.getInstance().init(AdSdkManager.getInstance().getContext());
        this.strictMask = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 40), 3903);
        this.strictBits = AdConfigManager.getInstance().getInt(
                StringDecoder.decode(new byte[]{}, 47), 0);
        this.looseMask = AdConfigManager.getInstance().getInt(StringDecrypter.decode(new byte[]{}, 170), 3351);
        this.looseBits = AdConfigManager.getInstance().getInt(
                StringDecrypter.decode(new byte[]{}, 41), 0);
        this.fallbackMask = AdConfigManager.getInstance().getInt(
                StringDecoder.decode(new byte[]{}, 132), 3903);
        this.fallbackBits = AdConfigManager.getInstance().getInt(
                StringDecrypter.decode(new byte[]{}, 97), 0);
        this.defaultMask = AdConfigManager.getInstance().getInt(
                StringDecoder.decode(new byte[]{}, 32), 3359);
        this.defaultBits = AdConfigManager.getInstance().getInt(
                StringDecrypter.decode(new byte[]{}, 36), 0);
    }

    /**
     * With every bits word at 0, no index is overridden, and each decision falls to the caller's
     * default. In binary, 3903 is 111100111111 (bits 1 to 6 and 9 to 12 set), and 3351 is
     * 110100010111.
     */
    private volatile int strictMask = 3903;
    private volatile int strictBits = 0;
    private volatile int looseMask = 3351;
    private volatile int looseBits = 0;
    private volatile int fallbackMask = 3903;
    private volatile int fallbackBits = 0;
    private volatile int defaultMask = 3359;
    private volatile int defaultBits = 0;

    /**
     * The first argument goes into the word that resolveFlag and resolveText check second
     * (strictMask), and the second goes into the word checked first (strictBits). Both are
     * persisted so a later setCustomController() reloads them; the three methods below follow the
     * same pattern for their own pairs.
     */
    public void saveStrictPermissions(int bits, int mask) {
        this.strictMask = bits;
        this.strictBits = mask;
        AdConfigManager.getInstance().putInt(
                StringDecoder.decode(new byte[]{}, 60), bits);
        AdConfigManager.getInstance().putInt
                (StringDecoder.decode(new byte[]{}, 80), mask);
    }

    public void saveLooseConfig(int bits, int mask) {
        this.looseMask = bits;
        this.looseBits = mask;
        AdConfigManager.getInstance().putInt(
                StringDecoder.decode(new byte[]{}, 122), bits);
        AdConfigManager.getInstance().putInt(
                StringDecoder.decode(new byte[]{}, 109), mask);
    }

    public void saveFallbackConfig(int bits, int mask) {
        this.fallbackMask = bits;
        this.fallbackBits = mask;
        AdConfigManager.getInstance().putInt(
                StringDecrypter.decode(new byte[]{}, 49), bits);
        AdConfigManager.getInstance().putInt(
                StringDecoder.decode(new byte[]{}, 179), mask);
    }

    public void saveDefaultConfig(int bits, int mask) {
        this.defaultMask = bits;
        this.defaultBits = mask;
        AdConfigManager.getInstance().putInt(
                StringDecoder.decode(new byte[]{}, 44), bits
        );
        AdConfigManager.getInstance().putInt(
                StringDecoder.decode(new byte[]{}, 124), mask);
    }

    /**
     * Each method asks the host controller when one is set and swallows any exception it throws.
     * With no controller, or after a failure, it returns a fixed fallback, so the rest of this
     * class always gets an answer.
     */
    private VCustomController controllerProxy = new VCustomController() {
        @Override
        public boolean isCanUsePhoneState() {
            try {
                if (customController != null) {
                    return customController.isCanUsePhoneState();
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public boolean isCanUseAndroidId() {
            try {
                if (customController != null) {
                    return customController.isCanUseAndroidId();
                }
            } catch (Exception e) {
            }
            // Without a host answer, Android ID use follows the SDK-wide default-access switch;
            // location below does the same.
            return AdSdkManager.getInstance().isDefaultAccessAllowed();
        }

        @Override
        public boolean isCanUseLocation() {
            try {
                if (customController != null) {
                    return customController.isCanUseLocation();
                }
            } catch (Exception e) {
            }
            return AdSdkManager.getInstance().isDefaultAccessAllowed();
        }

        @Override
        public boolean isCanPersonalRecommend() {
            try {
                if (customController != null) {
                    return customController.isCanPersonalRecommend();
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public boolean isCanUseApplist() {
            try {
                if (customController != null) {
                    return customController.isCanUseApplist();
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public boolean isCanUseIp() {
            try {
                if (customController != null) {
                    return customController.isCanUseIp();
                }
            } catch (Exception e) {
            }
            // Without a host answer, IP use is allowed in every access mode except 1.
            return AdSdkManager.getInstance().getAccessMode() != 1;
        }

        @Override
        public boolean isCanUseMac() {
            try {
                if (customController != null) {
                    return customController.isCanUseMac();
                }
            } catch (Exception e) {
            }
            // MAC use and, below, IMSI use are denied unless the host controller explicitly allows
            // them.
            return false;
        }

        @Override
        public boolean isCanUseWriteExternal() {
            try {
                if (customController != null) {
                    return customController.isCanUseWriteExternal();
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public VLocation getLocation() {
            try {
                if (customController != null) {
                    return customController.getLocation();
                }
            } catch (Exception e) {
            }
            // These fall back to VCustomController's own implementation rather than a fixed value.
            return super.getLocation();
        }

        @Override
        public String getImei() {
            try {
                if (customController != null) {
                    return customController.getImei();
                }
            } catch (Exception e) {
            }
            return super.getImei();
        }

        @Override
        public boolean isCanUseImsi() {
            try {
                if (customController != null) {
                    return customController.isCanUseImsi();
                }
            } catch (Exception ignore) {
            }
            return false;
        }
    };

    public VLocation getLocation() {
        return controllerProxy.getLocation();
    }

    /**
     * All four scenario defaults come from the same phone-state permission. When the resolved
     * decision denies use, the IMEI from the host controller is returned in place of the cached
     * value.
     */
    public String getImeiInfo() {
        return resolveText(4, getImei(), controllerProxy.isCanUsePhoneState(),
                controllerProxy.isCanUsePhoneState(), controllerProxy.isCanUsePhoneState(),
                controllerProxy.isCanUsePhoneState());
    }


    public String getLocationInfo() {
        VLocation location = this.getLocation();
        // Longitude comes first, joined to latitude by a decoded separator; with no location the
        // fallback text is empty.
        return resolveText(
                5,
                location != null ? location.getLng() + StringDecoder.decode(new byte[]{}, 84) + location.getLat()
                        : "", controllerProxy.isCanUseLocation(),
                controllerProxy.isCanUseLocation(),
                controllerProxy.isCanUseLocation(),
                controllerProxy.isCanUseLocation());
    }

    public String getAndroidIdInfo() {
        return resolveText(9,
                "",
                controllerProxy.isCanUseAndroidId(),
                controllerProxy.isCanUseAndroidId(),
                controllerProxy.isCanUseAndroidId(),
                controllerProxy.isCanUseAndroidId());
    }

    public boolean canPersonalRecommend() {
        return controllerProxy.isCanPersonalRecommend();
    }


    public String getMacInfo() {
        return resolveText(1,
                "", controllerProxy.isCanUseMac(),
                controllerProxy.isCanUseMac(),
                controllerProxy.isCanUseMac(),
                controllerProxy.isCanUseMac());
    }

    public String getTypeInfo() {
        // With all defaults true, the cached value is returned unless the scenario's bits word
        // sets bit 13 and its mask word clears it.
        return resolveText(13, "", true, true, true, true);
    }


    public String getNetworkInfo() {
        return resolveText(10, "", true, true, true, true);
    }

    public String getPersonalRecommendFlag() {
        // Index -101 reads bit 10. It yields String.valueOf(getUdid()) from the cache unless bit
        // 10 is overridden and cleared, in which case it yields "-1".
        return resolveText(-101, String.valueOf(-1), true, true, true, true);
    }

    /**
     * This flag reads the host's personal-recommend answer directly and ignores every stored bit
     * word.
     */
    public int getDeviceIdFlag() {
        return controllerProxy.isCanPersonalRecommend() ? 1 : 0;
    }

    /**
     * The IMEI is replaced by the saved device id when it is empty or equals a decoded sentinel.
     * If the result is still empty or equals a second sentinel, a fixed decoded string is
     * returned, so the result depends on these fallbacks rather than on getImeiInfo() alone.
     */
    public String getDeviceId() {
        String imei = getImeiInfo();
        if (TextUtils.isEmpty(imei) || StringDecrypter.decode(new byte[]{}, 84).equals(imei)) {
            imei = AdConfigManager.getInstance().getSavedDeviceId();
        }

        if (TextUtils.isEmpty(imei) || TextUtils.equals(StringDecrypter.decode(new byte[]{}, 184), imei)) {
            imei = StringDecrypter.decode(new byte[]{}, 203);
        }

        return imei;
    }

    public String getOaidInfo() {
        return resolveText(14, "", true, true, true, true);
    }


    public String getImei() {
        return controllerProxy.getImei();
    }


    public String getAppListInfo() {
        return resolveText(12, "", true, true, true, true);
    }

    public String getStorageInfo() {
        // Only the loose scenario (default access not allowed, mode 1) defaults to the fallback
        // text; the other three default to the cached value.
        return resolveText(11, "", true, false, true, true);
    }

    /**
     * The results are discarded. Each call only exercises the resolve paths and the
     * DeviceInfoCache getters they reach.
     */
    public void prefetchAll() {
        getMacInfo();
        getImeiInfo();
        getLocationInfo();
        getAndroidIdInfo();
        getNetworkInfo();
        getStorageInfo();
        getPersonalRecommendFlag();
        getOaidInfo();
        getTypeInfo();
        getAppListInfo();
    }


    public boolean canUseAppList() {
        return resolveFlag(3,
                controllerProxy.isCanUseApplist(),
                controllerProxy.isCanUseApplist(),
                controllerProxy.isCanUseApplist(),
                controllerProxy.isCanUseApplist());
    }

    public boolean canUseIp() {
        return resolveFlag(2,
                controllerProxy.isCanUseIp(),
                controllerProxy.isCanUseIp(),
                controllerProxy.isCanUseIp(),
                controllerProxy.isCanUseIp());
    }

    public boolean canUseLocation() {
        return resolveFlag(5,
                controllerProxy.isCanUseLocation(),
                controllerProxy.isCanUseLocation(),
                controllerProxy.isCanUseLocation(),
                controllerProxy.isCanUseLocation());
    }

    public boolean canUseMac() {
        return resolveFlag(1,
                controllerProxy.isCanUseMac(),
                controllerProxy.isCanUseMac(),
                controllerProxy.isCanUseMac(),
                controllerProxy.isCanUseMac());
    }

    public boolean canUseDeviceIdentity() {
        // All defaults are true, so this is false only when bit 10 is set in the active bits word
        // and clear in its mask.
        return resolveFlag(10, true, true, true, true);
    }

    public boolean canUsePhoneState() {
        return resolveFlag(4,
                controllerProxy.isCanUsePhoneState(),
                controllerProxy.isCanUsePhoneState(),
                controllerProxy.isCanUsePhoneState(),
                controllerProxy.isCanUsePhoneState());
    }

    public boolean canUseIpAndMac() {
        // Short-circuits, so MAC permission is not evaluated when IP use is already denied.
        return canUseIp() && canUseMac();
    }

    public boolean canUseWriteExternal() {
        return resolveFlag(6,
                controllerProxy.isCanUseWriteExternal(),
                controllerProxy.isCanUseWriteExternal(),
                controllerProxy.isCanUseWriteExternal(),
                controllerProxy.isCanUseWriteExternal());
    }

    /**
     * The scenarios are: default access allowed and mode 1 use strict, allowed with any other mode
     * use fallback, not allowed and mode 1 use loose, and otherwise default. Exactly one of the
     * four boolean arguments is used per call.
     */
    private String resolveText(int bitIndex, String original, boolean strictDefault, boolean looseDefault, boolean fallbackDefault, boolean genericDefault) {
        if (AdSdkManager.getInstance().isDefaultAccessAllowed()) {
            if (AdSdkManager.getInstance().getAccessMode() == 1) {
                return resolveTextForScenario(strictBits, strictMask, bitIndex, original, strictDefault);
            }
            return resolveTextForScenario(fallbackBits, fallbackMask, bitIndex, original, fallbackDefault);
        } else {
            if (AdSdkManager.getInstance().getAccessMode() == 1) {
                return resolveTextForScenario(looseBits, looseMask, bitIndex, original, looseDefault);
            }
            return resolveTextForScenario(defaultBits, defaultMask, bitIndex, original, genericDefault);
        }
    }

    // When the bit is set in dataMask the stored mask decides, otherwise the caller's default does.
    private String resolveTextForScenario(int dataMask, int placeholderMask, int bitIndex, String original, boolean defaultAllowed) {
        // For example, with strictBits = 8 and strictMask = 3903, index 4 is overridden: 8 >> 3 &
        // 1 = 1, then 3903 >> 3 = 487, and 487 & 1 = 1, so the cached value is returned.
        if (isBitEnabled(dataMask, bitIndex)) {
            if (isBitEnabled(placeholderMask, bitIndex)) {
                return cachedValueForBit(bitIndex);
            }
            return original;
        } else if (defaultAllowed) {
            return cachedValueForBit(bitIndex);
        } else {
            return original;
        }
    }

    /**
     * Maps each bit index used in this class to one DeviceInfoCache getter; any other index yields
     * an empty string.
     */
    private String cachedValueForBit(int bitIndex) {
        switch (bitIndex) {
            case 4:
                return DeviceInfoCache.getInstance().getImei();
            case 5:
                return DeviceInfoCache.getInstance().getLocation();
            case 9:
                return DeviceInfoCache.getInstance().getSettings();
            case 13:
                return DeviceInfoCache.getInstance().getSimOperator();
            case 10:
                return DeviceInfoCache.getInstance().getOaid();
            case 11:
                return DeviceInfoCache.getInstance().getGaid();
            case 12:
                return DeviceInfoCache.getInstance().getUserAgent();
            case 14:
                return DeviceInfoCache.getInstance().getOperator();
            case 1:
                return DeviceInfoCache.getInstance().getAndroidId();
            case -101:
                return String.valueOf(DeviceInfoCache.getInstance().getUdid());
            default:
                return "";
        }
    }

    /**
     * The scenario is chosen as in resolveText. For example, with all bits words at their initial
     * 0, canUsePhoneState() simply returns controllerProxy's phone-state answer.
     */
    public boolean resolveFlag(int bitIndex,
                               boolean strictDefault,
                               boolean looseDefault,
                               boolean fallbackDefault,
                               boolean genericDefault) {
        if (AdSdkManager.getInstance().isDefaultAccessAllowed()) {
            if (AdSdkManager.getInstance().getAccessMode() == 1) {
                if (isBitEnabled(strictBits, bitIndex)) {
                    return isBitEnabled(strictMask, bitIndex);
                }
                return strictDefault;
            } else {
                if (isBitEnabled(fallbackBits, bitIndex)) {
                    return isBitEnabled(fallbackMask, bitIndex);
                }
                return fallbackDefault;
            }
        } else {
            if (AdSdkManager.getInstance().getAccessMode() == 1) {
                if (isBitEnabled(looseBits, bitIndex)) {
                    return isBitEnabled(looseMask, bitIndex);
                }
                return looseDefault;
            }
            if (isBitEnabled(defaultBits, bitIndex)) {
                return isBitEnabled(defaultMask, bitIndex);
            }
            return genericDefault;
        }
    }

    /**
     * Indexes are 1-based, and >> binds tighter than &. For example, bitAt(3351, 4) is (3351 >> 3)
     * & 1 = 418 & 1 = 0.
     */
    private int bitAt(int value, int index) {
        return value >> (index - 1) & 1;
    }

    // Index -101 shares bit 10.
    private boolean isBitEnabled(int data, int index) {
        if (index == -101) {
            index = 10;
        }
        // Every index other than -101 is passed through unchanged.
        return bitAt(data, index) != 0;
    }
}
