/*
 * Decides which device attributes the anti-fraud component must not collect, starts that
 * component, and keeps the server identifier it reports back. The masks start from field defaults,
 * are reloaded from AdConfigManager when setCustomController runs, and can be replaced and stored
 * by the four set...Masks methods. init clears notCollect, and applyPermissionDefaults then passes
 * seven permission keys through applyPermission. applyPermission picks one deny/allow mask pair
 * from AdSdkManager's device-info flag and mode, and asks addNotCollectKeys for the attribute
 * names. Host answers reach that walk through delegatingController, which reads customController
 * on every call, so setCustomController must run before init for host switches and loaded masks to
 * count.
 */
package com.vivo.mobilead.util;

import android.app.Application;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

import java.util.HashSet;
import java.util.Set;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * 防伪管理器。
 *
 * <p>该类根据宿主控制器的开关与本地缓存的 4 组权限掩码，计算 {@link VivoAntiFraud} 的 {@code notCollect} 集合。</p>
 * <p>同时负责防伪组件初始化与服务端 Smid 回调。</p>
 *
 * <p>This class computes the {@code notCollect} set of {@link VivoAntiFraud} from the host controller's
 * switches and 4 locally cached pairs of permission masks.</p>
 * <p>Additionally, it initializes the anti-fraud component and registers the server-side Smid callback.</p>
 */
public class AntiFraudManager {

    /**
     * Lazily created shared instance; see getInstance.
     */
    private static AntiFraudManager instance;

    /* 宿主层定制控制器，用于回调权限查询 */
    private VCustomController customController;

    /* 当前生效的客户端禁集合及本地掩码缓存 */
    private final Set<String> notCollect = new HashSet<>();
    /**
     * Each mask holds one bit per permission key, with key k at bit k-1. The default 3903 sets
     * bits 0 to 5 and 8 to 11, so keys 1 to 6 and 9 to 12 read as set and key 13 (bit 12) reads as
     * clear. Every allow mask defaults to 0, so the deny masks are never consulted until an allow
     * mask is set, and defaultAllowed alone decides.
     */
    private volatile int onlineDenyMask = 3903;
    private volatile int onlineAllowMask = 0;
    /**
     * The default 3351 sets bits 0, 1, 2, 4, 8, 10 and 11, which are keys 1, 2, 3, 5, 9, 11 and
     * 12; legacyDenyMask's 3359 also sets bit 3, which is key 4.
     */
    private volatile int offlineDenyMask = 3351;
    private volatile int offlineAllowMask = 0;
    private volatile int personalDenyMask = 3903;
    private volatile int personalAllowMask = 0;
    private volatile int legacyDenyMask = 3359;
    private volatile int legacyAllowMask = 0;
    /* 服务端返回的 Smid 信息 */
    private String smid;
    /**
     * Wall-clock milliseconds of the last successful smid callback; it stays 0 until one arrives.
     */
    private long smidTime;

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops a thread that waited on the lock from creating a second instance.
     */
    public static AntiFraudManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyPolicyManager.class) {
                if (instance == null)
                    instance = new AntiFraudManager();
            }
        }

        return instance;
    }

    /**
     * 初始化防伪组件。
     *
     * 计算敏感参数禁集合；
     * 防伪组件注入；
     * 服务端 Smid 回调挂钩。
     * Initializes the anti-fraud component.
     * Computes the set of sensitive parameters not to collect;
     * Injection of the anti-fraud component;
     * Hooking of server-side Smid callbacks.
     */
    public void init(Application application) {
        /* 重置最终禁集合，确保每次初始化结果确定 */
        notCollect.clear();
        /* 应用敏感参数过滤策略 */
        applyPermissionDefaults();

        /* 配置防伪组件并注入禁集合 */
        VivoAntiFraud.VivoOption option = new VivoAntiFraud.VivoOption();
        // The decoded option values go to the component exactly as the decoders return them; only
        // the notCollect set depends on the permissions computed above.
        option.setOrganization(StringDecoder.decode(new byte[]{}, 21));
        option.setAppId(StringDecoder.decode(new byte[]{}, 49));
        option.setPublicKey(StringDecrypter.decode(new byte[]{}, 92));
        option.setUrl(StringDecoder.decode(new byte[]{}, 252));
        option.setConfUrl(StringDecoder.decode(new byte[]{}, 143));
        // The set handed over is the field itself, filled just above. The mask setters alone never
        // change it; only applyPermission calls, as made by init, add entries.
        option.setNotCollect(notCollect);
        // create reports success as a boolean that is only logged on the next line; the callback
        // below is registered whatever the result.
        boolean vd = VivoAntiFraud.create(application, option);
        String message = StringDecoder.decode(new byte[]{}, 54) + vd; LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 71), message);

        // On success the smid and its arrival time are stored for getSmid and getSmidTime; onError
        // leaves any earlier smid and time unchanged.
        VivoAntiFraud.registerServerIdCallback(new VivoAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String s) {
                setSmid(s);
                setSmidTime(System.currentTimeMillis());
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    /**
     * 设置宿主侧自定义控制器，并从本地配置读取缓存的掩码。
     *
     *  Sets the host-side custom controller and loads the cached masks from the local configuration.
     */
    public void setCustomController(VCustomController customController) {
        // The controller is kept by reference and read lazily through delegatingController, so
        // replacing it affects only permission checks made afterwards, such as the next init.
        this.customController = customController;
        /* 从本地配置回放掩码，未保存时使用默认值 */
        onlineDenyMask = AdConfigManager.getInstance().getInt(StringDecrypter.decode(new byte[]{}, 193), 3903);
        onlineAllowMask = AdConfigManager.getInstance().getInt(StringDecrypter.decode(new byte[]{}, 166), 0);
        offlineDenyMask = AdConfigManager.getInstance().getInt(StringDecrypter.decode(new byte[]{}, 247), 3351);
        offlineAllowMask = AdConfigManager.getInstance().getInt(StringDecrypter.decode(new byte[]{}, 182), 0);
        personalDenyMask = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 114), 3903);
        personalAllowMask = AdConfigManager.getInstance().getInt(StringDecrypter.decode(new byte[]{}, 167), 0);
        legacyDenyMask = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 85), 3359);
        legacyAllowMask = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 176), 0);
    }

    /**
     * 根据当前配置选择一组掩码，决定是否将该权限加入禁集合。
     *
     * <p>Allow 掩码中该位置位时，仅当 Deny 掩码中该位未置位才限制；否则由 defaultAllowed 决定。</p>
     *  Selects a mask pair by the current configuration and decides whether the permission is added to the prohibited set.
     *
     * <p>If the bit is set in the Allow mask, the permission is restricted only when the bit is not set in the Deny mask;
     * otherwise {@code defaultAllowed} decides.</p>
     */
    public void applyPermission(int key, boolean defaultAllowed) {
        // Example with the online pair and key 9: under the default masks the allow bit is 0, so
        // the result follows defaultAllowed. After setOnlineMasks(3903, 256), bit 8 is set in both
        // masks, so key 9 is not restricted whatever defaultAllowed says; setOnlineMasks(0, 256)
        // restricts it regardless.
        boolean unionAllow;
        boolean unionDeny;

        // Pair selection: device info allowed with mode 1 uses online, allowed with another mode
        // uses personal, not allowed with mode 1 uses offline, and not allowed with another mode
        // uses legacy. The four branches otherwise run identical logic.
        if (AdSdkManager.getInstance().isDeviceInfoAllowed()) {
            if (AdSdkManager.getInstance().getMode() == 1) {
                unionAllow = isBitSet(onlineAllowMask, key);
                unionDeny = isBitSet(onlineDenyMask, key);
                // The method only ever adds to notCollect; a key judged unrestricted does not
                // remove an entry added earlier, which is why init clears the set first.
                if (unionAllow) {
                    if (unionDeny) {
                        // 不限制
                    } else {
                        // 限制
                        addNotCollectKeys(key);
                    }
                } else {
                    if (defaultAllowed) {
                        // 不限制
                    } else {
                        // 限制
                        addNotCollectKeys(key);
                    }
                }
            } else {
                unionAllow = isBitSet(personalAllowMask, key);
                unionDeny = isBitSet(personalDenyMask, key);
                if (unionAllow) {
                    if (unionDeny) {
                        // 不限制
                    } else {
                        // 限制
                        addNotCollectKeys(key);
                    }
                } else {
                    if (defaultAllowed) {
                        // 不限制
                    } else {
                        // 限制
                        addNotCollectKeys(key);
                    }
                }
            }
        } else {
            if (AdSdkManager.getInstance().getMode() == 1) {
                unionAllow = isBitSet(offlineAllowMask, key);
                unionDeny = isBitSet(offlineDenyMask, key);
                if (unionAllow) {
                    if (unionDeny) {
                        // 不限制
                    } else {
                        // 限制
                        addNotCollectKeys(key);
                    }
                } else {
                    if (defaultAllowed) {
                        // 不限制
                    } else {
                        // 限制
                        addNotCollectKeys(key);
                    }
                }
            } else {
                unionAllow = isBitSet(legacyAllowMask, key);
                unionDeny = isBitSet(legacyDenyMask, key);
                if (unionAllow) {
                    if (unionDeny) {
                        // 不限制
                    } else {
                        // 限制
                        addNotCollectKeys(key);
                    }
                } else {
                    if (defaultAllowed) {
                        // 不限制
                    } else {
                        // 限制
                        addNotCollectKeys(key);
                    }
                }
            }
        }
    }

    /* 权限编号即掩码中的位序号（从 1 开始） */
    private void applyPermissionDefaults() {
        // Keys 10 and 13 pass true, so they are added only when the selected allow mask has their
        // bit set and the deny mask does not. With mode 1 and no host controller, isCanUseIp
        // returns false, so key 2 is restricted unless the mask bits say otherwise.
        applyPermission(1, delegatingController.isCanUseMac());
        applyPermission(2, delegatingController.isCanUseIp());
        applyPermission(10, true);

        // With no host controller, keys 9 and 5 take AdSdkManager.isDeviceInfoAllowed as their
        // default, so when device info is not allowed both are restricted under the default masks.
        applyPermission(9, delegatingController.isCanUseAndroidId());
        applyPermission(13, true);

        applyPermission(5, delegatingController.isCanUseLocation());
        applyPermission(6, delegatingController.isCanUseWriteExternal());
    }

    /**
     * Maps a permission key to the attribute names placed in notCollect: key 1 adds three names,
     * each of keys 2, 5, 6, 9, 10 and 13 adds one, and any other key adds nothing. Because
     * notCollect is a set, repeating a key adds no duplicates.
     */
    private void addNotCollectKeys(int key) {
        switch (key) {
            case 1:
                notCollect.add(StringDecoder.decode(new byte[]{}, 251));
                notCollect.add(StringDecrypter.decode(new byte[]{}, 218));
                notCollect.add(StringDecoder.decode(new byte[]{}, 84));
                break;
            case 2:
                notCollect.add(StringDecrypter.decode(new byte[]{}, 96));
                break;
            case 5:
                notCollect.add(StringDecoder.decode(new byte[]{}, 1));
                break;
            case 6:
                notCollect.add(StringDecoder.decode(new byte[]{}, 248));
                break;
            case 9:
                notCollect.add(StringDecrypter.decode(new byte[]{}, 175));
                break;
            case 10:
                notCollect.add(StringDecrypter.decode(new byte[]{}, 29));
                break;
            case 13:
                notCollect.add(StringDecoder.decode(new byte[]{}, 44));
                break;
            default:
                break;
        }
    }

    private boolean isBitSet(int mask, int key) {
        return getBit(mask, key) != 0;
    }

    private int getBit(int mask, int k) {
        // Shifts the wanted bit to position 0 and keeps only that bit, so key 1 reads bit 0. Java
        // uses only the low five bits of an int shift count, so key 33 reads the same bit as key
        // 1, and key 0 shifts by 31.
        return (mask >> (k - 1)) & 1;
    }

    /**
     * Forwards each query to the host's customController when one is set; if none is set, or the
     * host call throws an Exception, a fixed fallback is returned. MAC and IMSI fall back to
     * false, and phone state, external write, app list and personal recommendation fall back to
     * true. Location and Android ID follow AdSdkManager.isDeviceInfoAllowed, IP is allowed only
     * when mode is not 1, and getLocation and getImei use the VCustomController base
     * implementation.
     */
    private final VCustomController delegatingController = new VCustomController() {
        @Override
        public boolean isCanUseLocation() {
            try {
                if (customController != null) {
                    return customController.isCanUseLocation();
                }
            } catch (Exception ignored) {
            }
            // Exceptions from the host are swallowed, so a failing host check falls through to
            // this fallback just as a missing controller does.
            return AdSdkManager.getInstance().isDeviceInfoAllowed();
        }

        @Override
        public VLocation getLocation() {
            try {
                if (customController != null) {
                    return customController.getLocation();
                }
            } catch (Exception ignored) {
            }
            return super.getLocation();
        }

        @Override
        public boolean isCanUseMac() {
            try {
                if (customController != null) {
                    return customController.isCanUseMac();
                }
            } catch (Exception ignored) {
            }
            return false;
        }

        @Override
        public boolean isCanUsePhoneState() {
            try {
                if (customController != null) {
                    return customController.isCanUsePhoneState();
                }
            } catch (Exception ignored) {
            }
            return true;
        }

        @Override
        public boolean isCanUseWriteExternal() {
            try {
                if (customController != null) {
                    return customController.isCanUseWriteExternal();
                }
            } catch (Exception ignored) {
            }
            return true;
        }

        @Override
        public String getImei() {
            try {
                if (customController != null) {
                    return customController.getImei();
                }
            } catch (Exception ignored) {
            }
            return super.getImei();
        }

        @Override
        public boolean isCanUseAndroidId() {
            try {
                if (customController != null) {
                    return customController.isCanUseAndroidId();
                }
            } catch (Exception ignored) {
            }
            return AdSdkManager.getInstance().isDeviceInfoAllowed();
        }

        @Override
        public boolean isCanUseApplist() {
            try {
                if (customController != null) {
                    return customController.isCanUseApplist();
                }
            } catch (Exception ignored) {
            }
            return true;
        }

        @Override
        public boolean isCanPersonalRecommend() {
            try {
                if (customController != null) {
                    return customController.isCanPersonalRecommend();
                }
            } catch (Exception ignored) {
            }
            return true;
        }

        @Override
        public boolean isCanUseImsi() {
            try {
                if (customController != null) {
                    return customController.isCanUseImsi();
                }
            } catch (Exception ignored) {
            }
            return false;
        }

        @Override
        public boolean isCanUseIp() {
            try {
                if (customController != null) {
                    return customController.isCanUseIp();
                }
            } catch (Exception ignored) {
            }
            return AdSdkManager.getInstance().getMode() != 1;
        }
    };

    /**
     * 获取最近一次返回的 smid 标识。
     *  Gets the most recently returned smid identifier.
     */
    public String getSmid() {
        // Holds null until the first successful callback; use getSmidTime to tell how old the
        // value is.
        return smid;
    }
    private void setSmid(String smid) {
        this.smid = smid;
    }
    public long getSmidTime() {
        return smidTime;
    }
    private void setSmidTime(final long smidTime) {
        this.smidTime = smidTime;
    }

    /**
     * 更新 online 组权限掩码并持久化。
     * Updates the online mask pair and persists it.
     */
    public void setOnlineMasks(int denyMask, int allowMask) {
        // Memory is updated before storage; the new pair changes notCollect only on the next
        // applyPermission call, such as the ones init makes.
        this.onlineDenyMask = denyMask;
        this.onlineAllowMask = allowMask;
        AdConfigManager.getInstance().putInt(StringDecrypter.decode(new byte[]{}, 113), denyMask);
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 186), allowMask);
    }

    /**
     * 更新 offline 组权限掩码并持久化。
     *  Updates the offline mask pair and persists it.
     */
    public void setOfflineMasks(int denyMask, int allowMask) {
        // The offline pair is the one applyPermission reads when device info is not allowed and
        // mode is 1.
        this.offlineDenyMask = denyMask;
        this.offlineAllowMask = allowMask;
        AdConfigManager.getInstance().putInt(StringDecrypter.decode(new byte[]{}, 34), denyMask);
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 32), allowMask);
    }

    /**
     * Updates and stores the personal pair, which applyPermission reads when device info is
     * allowed and mode is not 1; like the other setters, it leaves notCollect untouched until the
     * next init.
     */
    public void setPersonalMasks(int denyMask, int allowMask) {
        this.personalDenyMask = denyMask;
        this.personalAllowMask = allowMask;
        AdConfigManager.getInstance().putInt(StringDecrypter.decode(new byte[]{}, 73), denyMask);
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 79), allowMask);
    }

    /**
     * 更新 legacy 组权限掩码并持久化。
     *  Updates the legacy mask pair and persists it.
     */
    public void setLegacyMasks(int denyMask, int allowMask) {
        // The legacy pair is the one applyPermission reads when device info is not allowed and
        // mode is not 1.
        this.legacyDenyMask = denyMask;
        this.legacyAllowMask = allowMask;
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 92), denyMask);
        AdConfigManager.getInstance().putInt(StringDecrypter.decode(new byte[]{}, 175), allowMask);
    }
}
