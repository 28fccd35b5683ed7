package com.bralatro.ad.provider;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.device.DeviceInfoHelper;
import com.config.ConfigStore;
import com.vivo.mobilead.unified.interstitial.InterstitialVideoActivity;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;

import java.lang.ref.WeakReference;

import app.platform.analytics.core.manager.AdSlot;
import app.analytics.core2.AppContext;
import app.analytics.core2.SdkManager;
import app.config2.RemoteConfig;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.util2.Logger;
import app.util2.MainThread;
import ad.adapter.base.AdCallback;
import ad.adapter.base.AdInfo2;
import ad.adapter.base.BaseAdAdapter;
import ad.adapter.base.ConfigParser;
import ad.interstitial.control.VivoAdManager2;

import org.json.JSONObject;

public class VivoAdProvider extends BaseAdAdapter {
    public static final String adapterName = StringDecoder.decode(new byte[]{}, 130);
    public static final String TAG = StringDecoder.decode(new byte[]{}, 186);
    public static boolean x5Open;
    public static boolean x6Open;
    public static boolean fcOpen;
    public static boolean ts_o;
    public static boolean tc_o;
    public static boolean out_ts_o;
    public static boolean out_tc_o;
    public static String btnCtr;
    public static int y_btn_ctr;
    public static String shileThirdAd;
    public static String outShileThirdAd;
    public static int x5_rate;
    public static int x6_rate;
    public static int pf_o;
    public static int pc_o;
    public static int vf_o;
    public static int p_trans_rate;
    public static WeakReference<Activity> plaqueActivity;

    public static WeakReference<Activity> rewardActivity;
    public static boolean isInBackground = false;
    public static boolean isAcBackOpen = false;
    public boolean hasInit = false;

    static {
        shileThirdAd = "";
        outShileThirdAd = "";
        btnCtr = "";
    }

    @Override
    public void applicationOnCreate(Application application) {
        super.applicationOnCreate(application);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event.equals(Lifecycle.Event.ON_RESUME)) {
                    isInBackground = false;
                } else if (event.equals(Lifecycle.Event.ON_PAUSE)) {
                    isInBackground = true;
                }
            }
        });
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                if (activity instanceof InterstitialVideoActivity) {
                    plaqueActivity = new WeakReference<>(activity);
                    Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 214), StringDecrypter.decryptString(new byte[]{}, 184));
                } else if (activity instanceof RewardVideoActivity) {
                    Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 42));
                    rewardActivity = new WeakReference<>(activity);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                String simpleName = activity.getClass().getSimpleName();
                if (simpleName.equals(StringDecrypter.decryptString(new byte[]{}, 171))) {
                    isInBackground = true;
                    Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 184), StringDecrypter.decryptString(new byte[]{}, 242) + isInBackground);
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    @Override
    public String getName() {
        return StringDecrypter.decryptString(new byte[]{}, 178);
    }

    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        if (!hasInit) {
            VivoAdManager2.getInstance().init();
            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 122));
            hasInit = true;
        }
        return true;
    }

    @Override
    public void closeAD(AdInfo2 adCallback) {
        VivoAdManager2.getInstance().closeAD(adCallback);
    }

    public void openSplash(AdInfo2 adInfo, String val) {
        VivoAdManager2.getInstance().openSplash(adInfo, val);
    }

    @Override
    public void clearTimeOutAd(AdInfo2 adCallback) {
        VivoAdManager2.getInstance().clearTimeOutAd(adCallback);
    }

    @Override
    public void loadAD(AdInfo2 adInfo) {
        VivoAdManager2.getInstance().loadAD(adInfo);
    }

    @Override
    public void openAD(AdInfo2 adInfo, AdCallback callback) {
        VivoAdManager2.getInstance().openAD(adInfo, callback);
    }

    @Override
    public void checkAD(AdInfo2 adCallback
    ) {
    }

    @Override
    public boolean onBackPressed() {
        return VivoAdManager2.getInstance().onBackPressed();
    }

    @Override
    public void openSplash(String code, String clientAdId, String val, String null__) {
        VivoAdManager2.getInstance().openSplash(code, clientAdId, val, null__);
    }

    @Override
    public void loadAdSource(ConfigParser adConfigClient) {
        Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 212));

        VivoAdManager2.getInstance().initSDK(adConfigClient);
        x5Open = ConfigStore.getConfigValue(StringDecoder.decode(new byte[]{}, 212)).equals(StringDecrypter.decryptString(new byte[]{}, 181));
        x6Open = ConfigStore.getConfigValue(StringDecrypter.decryptString(new byte[]{}, 253)).equals(StringDecoder.decode(new byte[]{}, 174));
        fcOpen = ConfigStore.getConfigValue(StringDecoder.decode(new byte[]{}, 135)).equals(StringDecrypter.decryptString(new byte[]{}, 166));
        SdkManager.getInstance().addListener(new SdkManager.ReadyListener() {
            @Override
            public void onAdReady(AppContext appContext, AdSlot slot) {
                if (appContext == AppContext.PRIMARY && slot == AdSlot.DEFAULT) {
                    x5Open = ConfigStore.getConfigValue(StringDecrypter.decryptString(new byte[]{}, 11))
                            .equals(StringDecrypter.decryptString(new byte[]{}, 203));

                    x6Open = ConfigStore.getConfigValue(StringDecrypter.decryptString(new byte[]{}, 121))
                            .equals(StringDecoder.decode(new byte[]{}, 191));
                    fcOpen = ConfigStore.getConfigValue(StringDecrypter.decryptString(new byte[]{}, 204)).equals(StringDecoder.decode(new byte[]{}, 207));
                    Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 164), x5Open ? StringDecoder.decode(new byte[]{}, 222) : StringDecrypter.decryptString(new byte[]{}, 23));

                    Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 90), fcOpen ? StringDecoder.decode(new byte[]{}, 228) : StringDecoder.decode(new byte[]{}, 165));
                }
            }
        });
        // Reads the remote settings a few seconds after start-up
        MainThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RemoteConfig remoteConfig = SdkManager.getInstance().getRemoteConfig();
                if (remoteConfig != null) {

                    String setting = remoteConfig.getExtraData();
                    Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 34) + setting);
                    if (!TextUtils.isEmpty(setting)) {
                        JSONObject settingJson;
                        try {
                            settingJson = new JSONObject(setting);
                            x5_rate = settingJson.optInt(StringDecoder.decode(new byte[]{}, 18));
                            x6_rate = settingJson.optInt(StringDecrypter.decryptString(new byte[]{}, 61));
                            pf_o = settingJson.optInt(StringDecrypter.decryptString(new byte[]{}, 117));
                            pc_o = settingJson.optInt(StringDecrypter.decryptString(new byte[]{}, 129));
                            vf_o = settingJson.optInt(StringDecrypter.decryptString(new byte[]{}, 250));
                            ts_o = settingJson.optInt(StringDecrypter.decryptString(new byte[]{}, 237), 0) != 0;
                            tc_o = settingJson.optInt(StringDecoder.decode(new byte[]{}, 158), 0) != 0;
                            out_ts_o = settingJson.optInt(StringDecoder.decode(new byte[]{}, 128), 0) != 0;
                            out_tc_o = settingJson.optInt(StringDecrypter.decryptString(new byte[]{}, 176), 0) != 0;
                            Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 169), StringDecrypter.decryptString(new byte[]{}, 14) + ts_o + StringDecoder.decode(new byte[]{}, 115) + tc_o + StringDecrypter.decryptString(new byte[]{}, 46) + out_ts_o + StringDecrypter.decryptString(new byte[]{}, 182) + out_tc_o);

                            btnCtr = settingJson.optString(StringDecrypter.decryptString(new byte[]{}, 124), "");
                            y_btn_ctr = settingJson.optInt(StringDecoder.decode(new byte[]{}, 142));
                            shileThirdAd = settingJson.optString(StringDecoder.decode(new byte[]{}, 154), "");
                            outShileThirdAd = settingJson.optString(StringDecoder.decode(new byte[]{}, 114), "");
                            p_trans_rate = settingJson.optInt(StringDecoder.decode(new byte[]{}, 38));
                            Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 99), StringDecrypter.decryptString(new byte[]{}, 209) + p_trans_rate);

                            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 60), pc_o == 1 ? StringDecoder.decode(new byte[]{}, 253) : StringDecrypter.decryptString(new byte[]{}, 200));

                            Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 143), StringDecrypter.decryptString(new byte[]{}, 239) + shileThirdAd);
                            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 151) + outShileThirdAd);
                            Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 24), StringDecrypter.decryptString(new byte[]{}, 8) + pf_o);

                            Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 131) + vf_o);
                            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 225), StringDecrypter.decryptString(new byte[]{}, 117) + ts_o);
                            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 118) + tc_o);
                            Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 42) + x5_rate + StringDecoder.decode(new byte[]{}, 211) + x6_rate);
                            if (DeviceInfoHelper.getStoredIntB() == 1) {
                                x5_rate = 100;
                                x5Open = true;
                                Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 43), x5Open ? StringDecoder.decode(new byte[]{}, 19) : StringDecrypter.decryptString(new byte[]{}, 115) + x5_rate);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, 7000);
    }

}
