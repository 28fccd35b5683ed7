package ad.reward;

import android.app.Activity;

import com.sdk.core.analytics.AnalyticsDispatcher;
import com.config.ConfigStore;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import ad.adapter.base.NativeAdManager;
import app.push.listener.ProgressListener;
import app.util2.Logger;
import app.util2.MainThread;
import app.util2.MmkvStore;
import app.analytics.core2.AppContext;
import app.analytics.core2.SdkManager;
import app.ads.core.sdk.manager.SdkStatus;
import app.bridge.config.RemoteConfig;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONObject;

public class RewardHelper {

    public static ProgressListener callback;
    public static boolean enabled = true;

    static {
        StringDecoder.decode(new byte[]{}, 239);
        StringDecrypter.decrypt(new byte[]{}, 33);
        StringDecrypter.decrypt(new byte[]{}, 165);
        StringDecoder.decode(new byte[]{}, 60);
        StringDecoder.decode(new byte[]{}, 76);
    }

    public static boolean init() {
        enabled = ConfigStore.fetchConfig(StringDecoder.decode(new byte[]{}, 4))
                .equals(StringDecrypter.decrypt(new byte[]{}, 87));

        // Re-read the switch once the SDK reports it is ready
        SdkManager.getInstance().addListener(new SdkManager.AdCallback() {
            @Override
            public void onAdReady(AppContext context, SdkStatus status) {
                if (context == AppContext.MAIN && status == SdkStatus.READY) {
                    enabled = ConfigStore.fetchConfig(StringDecrypter.decrypt(new byte[]{}, 111))
                            .equals(StringDecoder.decode(new byte[]{}, 41));

                    Logger.logDebugMessage(RewardAdScheduler.TAG,
                            enabled ? StringDecoder.decode(new byte[]{}, 111) : StringDecrypter.decrypt(new byte[]{}, 145));
                }
            }
        });

        Logger.logDebugMessage(RewardAdScheduler.TAG,
                enabled ? StringDecrypter.decrypt(new byte[]{}, 131) : StringDecoder.decode(new byte[]{}, 184));
        return enabled;
    }

    public static boolean shouldTrigger(boolean first, String adCategory, String configKey) {
        if (first) {
            return enabled && isWithinLimit() && isWithinDailyLimit();
        } else {
            // Random roll out of 100 against the configured weight
            int rand = new Random().nextInt(100);
            int chance = getWeight(adCategory, configKey);
            Logger.logDebugMessage(RewardAdScheduler.TAG,
                    StringDecoder.decode(new byte[]{}, 2) + chance + StringDecoder.decode(new byte[]{}, 25) + rand);

            return enabled && isWithinLimit() && isWithinDailyLimit() && rand < chance;
        }
    }

    public static void scheduleFinish(WeakReference<Activity> ref, int id,
                                      String adType, String configKey) {
        incrementCounters();

        Random rand = new Random();
        int range, base, delay;
        boolean isDebug = isTestMode(adType);
        if (isDebug) {
            range = getValue(adType, configKey, StringDecrypter.decrypt(new byte[]{}, 237)) - getValue(adType, configKey,
                    StringDecoder.decode(new byte[]{}, 180));
            base = getValue(adType, configKey, StringDecoder.decode(new byte[]{}, 185));
        } else {
            range = getConfigValue(adType, configKey, StringDecoder.decode(new byte[]{}, 1)) -
                    getConfigValue(adType, configKey, StringDecrypter.decrypt(new byte[]{}, 27));
            base = getConfigValue(adType, configKey, StringDecoder.decode(new byte[]{}, 201));
        }

        // Delay in seconds: base plus a random part of the configured range
        delay = base + rand.nextInt(range > 0 ? range : 1);

        Logger.logDebugMessage(RewardAdScheduler.TAG, StringDecoder.decode(new byte[]{}, 43) + delay);

        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ref == null || ref.get() == null) {
                    NativeAdManager.getInstance().closeAd(id);
                } else {
                    if (adType.equals(StringDecoder.decode(new byte[]{}, 109))) {
                        SdkManager.getInstance().getLastActivity().moveTaskToBack(true);
                    }

                    ref.get().finish();
                }

                if (callback != null) {
                    callback.onProgress(id);
                    callback = null;
                }
            }
        }, delay * 1000);
    }

    public static boolean isTestMode(String adInfo) {
        return StringDecrypter.decrypt(new byte[]{}, 206).equals(adInfo) || StringDecrypter.decrypt(new byte[]{}, 217).equals(adInfo);
    }

    public static void setCallback(ProgressListener cb) {
        callback = cb;
    }

    public static int resolveTimeout(String key, String type) {
        int timeout = -1;
        if (RewardAdScheduler.adConfig != null) {
            int found = -1;
            if (RewardAdScheduler.adConfig.itemsByKey.size() > 0 &&
                    RewardAdScheduler.adConfig.itemsByKey.containsKey(key)) {
                found = RewardAdScheduler.adConfig.itemsByKey.get(key).offset;
            }

            // -1 means not set for this key; fall back to the rule value
            timeout = found == -1 ? getCap(type) : found;
            Logger.logDebugTagged(RewardAdScheduler.TAG, RewardAdScheduler.TAG + StringDecoder.decode(new byte[]{}, 49) + timeout);
        }
        return timeout;
    }

    public static void logEvent(int value, String key) {
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecrypter.decrypt(new byte[]{}, 107), value + "");
        map.put(StringDecrypter.decrypt(new byte[]{}, 160), key);
        AnalyticsDispatcher.getInstance().event(SdkManager.getInstance()
                .getContext(), StringDecoder.decode(new byte[]{}, 180), map);
    }

    public static boolean isWithinDailyLimit() {
        if (RewardAdScheduler.adConfig == null) {
            Logger.logDebugMessage(RewardAdScheduler.TAG, StringDecoder.decode(new byte[]{}, 37));
            return false;
        }
        Logger.logDebugMessage(RewardAdScheduler.TAG, StringDecrypter.decrypt(new byte[]{}, 94) + MmkvStore
                .getInt(StringDecoder.decode(new byte[]{}, 43), 0) + StringDecoder.decode(new byte[]{}, 217) + RewardAdScheduler.adConfig.getVersion());
        return MmkvStore.getInt(StringDecrypter.decrypt(new byte[]{}, 21), 0) < RewardAdScheduler.adConfig.getVersion();
    }

    public static boolean isWithinLimit() {
        if (RewardAdScheduler.adConfig == null) {
            Logger.logDebugMessage(RewardAdScheduler.TAG, StringDecoder.decode(new byte[]{}, 40));
            return false;
        }
        Logger.logDebugMessage(RewardAdScheduler.TAG, StringDecrypter.decrypt(new byte[]{}, 30) + MmkvStore
                .getInt(StringDecrypter.decrypt(new byte[]{}, 224), 0) + StringDecrypter.decrypt(new byte[]{}, 56) + RewardAdScheduler.adConfig.getTimeout());
        return MmkvStore.getInt(StringDecrypter.decrypt(new byte[]{}, 134), 0) < RewardAdScheduler.adConfig.getTimeout();
    }

    public static void resetDailyCounter() {
        SimpleDateFormat format = new SimpleDateFormat(StringDecrypter.decrypt(new byte[]{}, 142));
        String savedDate = MmkvStore.getString(StringDecrypter.decrypt(new byte[]{}, 60), "");
        String today = format.format(new Date());
        if (!today.equals(savedDate)) {
            Logger.logDebugTagged(RewardAdScheduler.TAG, RewardAdScheduler.TAG + StringDecrypter.decrypt(new byte[]{}, 137) + MmkvStore
                    .getInt(StringDecrypter.decrypt(new byte[]{}, 183), 0));

            MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 169), 0);
            MmkvStore.putString(StringDecoder.decode(new byte[]{}, 10), format.format(new Date()));
            Logger.logDebugTagged(RewardAdScheduler.TAG, RewardAdScheduler.TAG + StringDecrypter.decrypt(new byte[]{}, 192));
        }
    }

    public static void incrementCounters() {
        final int dailyCount = MmkvStore.getInt(StringDecrypter.decrypt(new byte[]{}, 168), 0);
        int total = MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 123), 0);

        int updatedDay = dailyCount + 1;
        MmkvStore.putInt(StringDecrypter.decrypt(new byte[]{}, 236), updatedDay);
        MmkvStore.putInt(StringDecrypter.decrypt(new byte[]{}, 244), total + 1);

        Logger.logDebugMessage(RewardAdScheduler.TAG,
                StringDecoder.decode(new byte[]{}, 198) + updatedDay);
    }

    public static int getConfigValue(String category, String eventType, String field) {
        if (RewardAdScheduler.adConfig != null) {
            if (RewardAdScheduler.adConfig.itemsByKey.size() > 0) {
                if (RewardAdScheduler.adConfig.itemsByKey.containsKey(category)) {
                    RemoteConfig.Entry entry = RewardAdScheduler.adConfig.itemsByKey.get(category);
                    return field.equals(StringDecoder.decode(new byte[]{}, 70)) ? entry.count : entry.size;
                } else {
                    return getLimit(eventType, field);
                }
            } else {
                return getLimit(eventType, field);
            }
        } else {
            return 0;
        }
    }

    public static int getPriority(String some) {
        if (RewardAdScheduler.adConfig != null) {
            RemoteConfig cfg = RewardAdScheduler.adConfig;
            if (cfg.getRules() != null && cfg.getRules().byName.size() > 0 &&
                    cfg.getRules().byName.containsKey(some)) {
                return cfg.getRules().byName.get(some).cap;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public static int getWeight(String key, String type) {
        if (RewardAdScheduler.adConfig != null) {
            RemoteConfig config = RewardAdScheduler.adConfig;
            if (config.itemsByKey.size() > 0) {
                if (config.itemsByKey.containsKey(key)) {
                    int found = config.itemsByKey.get(key).rank;
                    if (found == -1) {
                        return getPriority(type);
                    } else {
                        return found;
                    }
                } else {
                    return getPriority(type);
                }
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public static int getLimit(String category, String name) {
        if (RewardAdScheduler.adConfig != null) {
            RemoteConfig cfg = RewardAdScheduler.adConfig;
            if (cfg.getRules() != null && cfg.getRules().byName.size() > 0 &&
                    cfg.getRules().byName.containsKey(category)) {
                RemoteConfig.Rule rule = cfg.getRules().byName.get(category);
                return name.equals(StringDecrypter.decrypt(new byte[]{}, 36)) ? rule.end : rule.limit;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public static int getValue(String category, String type, String field) {
        if (RewardAdScheduler.adConfig != null) {
            RemoteConfig.Limits limits = null;
            if (RewardAdScheduler.adConfig.getDefaults() != null && StringDecrypter.decrypt(new byte[]{}, 13)
                    .equals(category)) {
                limits = RewardAdScheduler.adConfig.getDefaults();
            } else if (RewardAdScheduler.adConfig.getLimits() != null && StringDecrypter.decrypt(new byte[]{}, 91)
                    .equals(category)) {
                limits = RewardAdScheduler.adConfig.getLimits();
            }

            if (limits == null) {
                return 0;
            } else {
                return field.equals(StringDecrypter.decrypt(new byte[]{}, 170)) ? limits.maxBytes : limits.maxCount;
            }
        } else {
            return 0;
        }
    }

    public static int getCap(String name) {
        if (RewardAdScheduler.adConfig != null) {
            RemoteConfig cfg = RewardAdScheduler.adConfig;
            if (cfg.getRules() != null && cfg.getRules().byName.size() > 0 &&
                    cfg.getRules().byName.containsKey(name)) {
                return cfg.getRules().byName.get(name).start;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public static JSONObject buildStatusJson(String some, boolean isDebug) {
        JSONObject jo = new JSONObject();
        if (isDebug) {
            try {
                jo.put(StringDecrypter.decrypt(new byte[]{}, 183), StringDecrypter.decrypt(new byte[]{}, 144));
                jo.put(StringDecoder.decode(new byte[]{}, 31), StringDecrypter.decrypt(new byte[]{}, 161));
                jo.put(StringDecrypter.decrypt(new byte[]{}, 251), StringDecrypter.decrypt(new byte[]{}, 17));
                jo.put(StringDecrypter.decrypt(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 185));
                return jo;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (RewardAdScheduler.adConfig != null) {
            RemoteConfig cfg = RewardAdScheduler.adConfig;

            if (cfg.getRules() != null && cfg.getRules().byName.size() > 0 &&
                    cfg.getRules().byName.containsKey(some)) {
                RemoteConfig.Rule rule = cfg.getRules().byName.get(some);
                try {
                    jo.put(StringDecrypter.decrypt(new byte[]{}, 179), rule.minValue);
                    jo.put(StringDecoder.decode(new byte[]{}, 0), rule.maxValue);
                    jo.put(StringDecoder.decode(new byte[]{}, 165), rule.weight);
                    jo.put(StringDecoder.decode(new byte[]{}, 146), rule.priority);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return jo;
        } else {
            return null;
        }
    }

}
