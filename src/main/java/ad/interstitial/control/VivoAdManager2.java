/*
 * Routes ad requests from the rest of the app to seven type-specific managers, all created in
 * init(), which must run before the methods that use them. Each request's ad-type string is
 * matched against constant strings and turned into a code that is local to each method, so one
 * type can go to different managers when loaded, opened and closed. Requests made before the ad
 * SDK reports a successful start are held, with one splash in splashParam and others in adParamMap
 * by slot id, and replayed from the init callback. Activity lifecycle events reach the managers
 * only for the display activity.
 */
package ad.interstitial.control;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import ad.adapter.base.AdCallback;
import ad.adapter.base.AdInfo2;
import ad.adapter.base.AdManager;
import ad.adapter.base.ConfigParser;
import app.analytics.core2.SdkManager;
import app.util2.Logger;
import ad.view.finder.AdSdkInitializer;

public class VivoAdManager2 {
    /**
     * Prefix added to every log message this class writes.
     */
    public static String TAG = StringDecrypter.decryptString(new byte[]{}, 136);
    private static VivoAdManager2 mInstance;
    private BannerAdLoader mVivoAgent;
    private FloatIconAdManager mVivoIconAgent;
    private NativeAdController mVivoNativeAgent;
    private VivoNativeAdManager mVivoNativeMAgent;
    private InterstitialAdManager mVivoPlaqueAgent;
    private SplashAdLoader mVivoSplashAgent;
    private RewardAdManager mVivoVideoAgent;
    /**
     * Holds at most one splash request made before the SDK was up; a later one replaces it, and
     * onSuccess consumes and clears it.
     */
    private AdInfo2 splashParam;
    private final int RESUME = 1;
    private boolean isFirstSplash = true;
    // Ad requests made before the SDK finished initializing, keyed by slot id
    private Map<String, AdInfo2> adParamMap = new HashMap();

    public VivoAdManager2() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static VivoAdManager2 getInstance() {
        if (mInstance == null) {
            mInstance = new VivoAdManager2();
        }
        return mInstance;
    }

    /**
     * Only the reward, splash and both native managers are paused; banner, icon and interstitial
     * managers get no call. Throws NullPointerException if init() has not run, since the managers
     * are created there.
     */
    public void onPause() {
        Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 195), TAG + StringDecoder.decodeString(new byte[]{}, 229));
        this.mVivoVideoAgent.onPause();
        this.mVivoSplashAgent.onPause();
        this.mVivoNativeAgent.onPause();
        this.mVivoNativeMAgent.onPause();
    }

    /**
     * Resumes the same four managers that onPause pauses, called from the lifecycle callback when
     * the display activity resumes.
     */
    public void onResume() {
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 43), TAG + StringDecrypter.decryptString(new byte[]{}, 82));
        this.mVivoVideoAgent.onResume();
        this.mVivoSplashAgent.onResume();
        this.mVivoNativeAgent.onResume();
        this.mVivoNativeMAgent.onResume();
    }

    /**
     * Only NativeAdController and the float icon manager get a destroy call; the other five
     * managers are left as they are.
     */
    public void onDestroy() {
        this.mVivoNativeAgent.onDestroy();
        this.mVivoIconAgent.onDestroy();
    }

    /**
     * The result comes straight from RewardAdManager.isEnabled(); no other manager is consulted.
     */
    public boolean onBackPressed() {
        return this.mVivoVideoAgent.isEnabled();
    }

    /**
     * Builds every manager, hooks lifecycle forwarding and installs the init-success callback,
     * then always returns true. Calling it again builds fresh managers and registers a second set
     * of lifecycle callbacks.
     */
    public boolean init() {
        this.mVivoAgent = new BannerAdLoader();
        this.mVivoNativeAgent = new NativeAdController();
        this.mVivoNativeMAgent = new VivoNativeAdManager();
        this.mVivoIconAgent = new FloatIconAdManager();
        this.mVivoSplashAgent = new SplashAdLoader();
        this.mVivoPlaqueAgent = new InterstitialAdManager();
        this.mVivoVideoAgent = new RewardAdManager();
        SdkManager.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Activities other than the one SdkManager reports as the display activity are
                // ignored, so other screens never pause, resume or destroy the ad managers.
                if (SdkManager.getInstance().getDisplayActivity() == activity) {
                    VivoAdManager2.this.onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (SdkManager.getInstance().getDisplayActivity() == activity) {
                    VivoAdManager2.this.onPause();
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (SdkManager.getInstance().getDisplayActivity() == activity) {
                    VivoAdManager2.this.onDestroy();
                }
            }
        });
        AdSdkInitializer.getInstance().setInitCallback(new AdSdkInitializer.InitCallback2() {
            @Override
            public void onSuccess() {
                // Replay the splash and ad requests that arrived before initialization finished
                if (VivoAdManager2.this.splashParam != null) {
                    // The pending splash goes to SplashAdLoader with no callback when its type
                    // matches this constant; any other type is loaded as a native message ad.
                    if (TextUtils.equals(VivoAdManager2.this.splashParam.getAdType(), StringDecoder.decodeString(new byte[]{}, 72))) {
                        VivoAdManager2.this.mVivoSplashAgent.loadSplash(VivoAdManager2.this.splashParam.getSlotId(), VivoAdManager2.this.splashParam, null);
                    } else {
                        VivoAdManager2.this.mVivoNativeMAgent.loadMsg(VivoAdManager2.this.splashParam);
                    }
                    // Cleared so a later success callback cannot load the same splash twice.
                    VivoAdManager2.this.splashParam = null;
                }
                for (Map.Entry<String, AdInfo2> entry : VivoAdManager2.this.adParamMap.entrySet()) {
                    AdInfo2 value = entry.getValue();
                    if (value != null) {
                        // Each held request goes back through loadAD, which now passes the init
                        // check and dispatches by type.
                        VivoAdManager2.this.loadAD(value);
                    }
                }
                // Emptied after the replay so requests are not loaded again on a later success
                // callback.
                VivoAdManager2.this.adParamMap.clear();
            }
        });
        return true;
    }

    /**
     * Starts the SDK with the config's channel name unless it has already reported success; held
     * requests run only once the onSuccess callback installed by init() fires.
     */
    public void initSDK(ConfigParser configParser) {
        if (!AdSdkInitializer.getInstance().isInitSuccess()) {
            AdSdkInitializer.getInstance().init(AdManager.getInstance().getApplication(), configParser.getChannelName());
        }
    }

    /**
     * A null request is dropped without logging.
     */
    public void loadAD(AdInfo2 adInfo) {
        if (adInfo == null) {
            return;
        }
        if (!AdSdkInitializer.getInstance().isInitSuccess()) {
            Log.i(StringDecoder.decodeString(new byte[]{}, 88), TAG + StringDecoder.decodeString(new byte[]{}, 108) + adInfo.getAdType());
            // Keyed by slot id, so a second held request for the same slot replaces the first.
            this.adParamMap.put(adInfo.getSlotId(), adInfo);
            return;
        }
        String adType = adInfo.getAdType();
        Log.i(StringDecoder.decodeString(new byte[]{}, 39), TAG + StringDecoder.decodeString(new byte[]{}, 131) + adType);
        // 65535 matches no case and falls to the default branch, so unknown types are ignored. For
        // example, a type equal to the sixth constant gets 0 and is prepared and started on the
        // AdInfo itself. A null ad type throws here once the SDK is up, because equals is called
        // on it.
        char c = 65535;
        if (adType.equals(StringDecoder.decodeString(new byte[]{}, 62))) {
            c = 4;
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 234))) {
            c = 3;
        } else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 161))) {
            c = 6;
        } else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 242))) {
            c = 1;
        } else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 75))) {
            c = 7;
        } else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 129))) {
            c = 0;
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 35))) {
            c = 2;
        } else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 29))) {
            c = 11;
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 109))) {
            c = '\t';
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 203))) {
            c = 5;
        } else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 79))) {
            c = '\b';
        } else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 53))) {
            c = '\n';
        }
        // Several codes share a manager, with 2 to 4 going to NativeAdController, 5 and 6 to the
        // native message manager and 7 and 8 to interstitials, while 10 is ignored like an
        // unmatched type.
        switch (c) {
            case 0:
                // This type needs no manager; the request is prepared and then started by the
                // AdInfo itself.
                adInfo.prepareAd();
                adInfo.startAd();
                return;
            case 1:
                this.mVivoAgent.loadBanner(adInfo);
                return;
            case 2:
            case 3:
            case 4:
                this.mVivoNativeAgent.loadAD(adInfo);
                return;
            case 5:
            case 6:
                this.mVivoNativeMAgent.loadMsg(adInfo);
                return;
            case 7:
            case '\b':
                this.mVivoPlaqueAgent.loadInterstitialAd(adInfo);
                return;
            case '\t':
                this.mVivoVideoAgent.loadAd(adInfo);
                return;
            case '\n':
            default:
                return;
            case 11:
                this.mVivoIconAgent.loadIconAD(adInfo);
                return;
        }
    }

    /**
     * Unlike loadAD there is no null or init check, so a null adInfo throws. The same constants
     * map to other codes here; the type loadAD sends to loadMsg opens a splash through the native
     * message manager, and the type loadAD prepares and starts is loaded as a splash with the
     * caller's callback.
     */
    public void openAD(AdInfo2 adInfo, AdCallback adCallback) {
        String adType = adInfo.getAdType();
        Log.i(StringDecoder.decodeString(new byte[]{}, 53), TAG + StringDecoder.decodeString(new byte[]{}, 220) + adType + StringDecoder.decodeString(new byte[]{}, 12) + adInfo.getAdId());
        char c = 65535;
        if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 161))) {
            c = 1;
        } else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 242))) {
            c = 2;
        } else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 75))) {
            c = 3;
        } else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 129))) {
            c = 0;
        } else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 29))) {
            c = 6;
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 109))) {
            c = 5;
        } else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 79))) {
            c = 4;
        }
        // Types not matched above, including every type loadAD sends to NativeAdController, open
        // nothing.
        switch (c) {
            case 0:
                this.mVivoSplashAgent.loadSplash(adInfo.getSlotId(), adInfo, adCallback);
                return;
            case 1:
                this.mVivoNativeMAgent.openSplash(adInfo, adCallback);
                return;
            case 2:
                this.mVivoAgent.openBanner(adInfo, adCallback);
                return;
            case 3:
            case 4:
                this.mVivoPlaqueAgent.showAd(adInfo, adCallback);
                return;
            case 5:
                this.mVivoVideoAgent.showAd(adInfo, adCallback);
                return;
            case 6:
                this.mVivoIconAgent.openIconAd(adInfo, adCallback);
                return;
            default:
                return;
        }
    }

    /**
     * The timed-out request goes to all seven managers without a type check, so each manager
     * receives requests it did not load; the interstitial and reward managers take it through
     * removeAd.
     */
    public void clearTimeOutAd(AdInfo2 adInfo) {
        this.mVivoAgent.clearTimeOutAd(adInfo);
        this.mVivoSplashAgent.clearTimeOutAd(adInfo);
        this.mVivoNativeAgent.clearTimeOutAd(adInfo);
        this.mVivoNativeMAgent.clearTimeOutAd(adInfo);
        this.mVivoIconAgent.clearTimeOutAd(adInfo);
        this.mVivoPlaqueAgent.removeAd(adInfo);
        this.mVivoVideoAgent.removeAd(adInfo);
    }

    /**
     * Only the five types routed to the banner, interstitial, reward and icon managers have a
     * close action; any other type is logged and ignored.
     */
    public void closeAD(AdInfo2 adInfo) {
        String adType = adInfo.getAdType();
        Log.i(StringDecoder.decodeString(new byte[]{}, 108), TAG + StringDecrypter.decryptString(new byte[]{}, 131) + adType + StringDecoder.decodeString(new byte[]{}, 203) + adInfo.getAdId());
        char c = 65535;
        if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 242))) {
            c = 0;
        } else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 75))) {
            c = 1;
        } else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 29))) {
            c = 4;
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 109))) {
            c = 3;
        } else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 79))) {
            c = 2;
        }
        if (c == 0) {
            this.mVivoAgent.closeBanner(adInfo);
            return;
        }
        // Both interstitial codes release the ad through the same manager.
        if (c == 1 || c == 2) {
            this.mVivoPlaqueAgent.releaseAd(adInfo);
        } else if (c == 3) {
            this.mVivoVideoAgent.closeAd(adInfo);
        } else if (c == 4) {
            this.mVivoIconAgent.closeIconAd(adInfo);
        }
    }

    /**
     * Acts only before the SDK is up; it records the request as the pending splash, tags it with
     * an extra and starts init with the request's app id. Once init has succeeded the call does
     * nothing.
     */
    public void openSplash(AdInfo2 adInfo, String str) {
        if (!AdSdkInitializer.getInstance().isInitSuccess()) {
            // Keep the splash request until the SDK reports a successful init
            this.splashParam = adInfo;
            adInfo.putExtra(StringDecoder.decodeString(new byte[]{}, 197), StringDecrypter.decryptString(new byte[]{}, 97));
            AdSdkInitializer.getInstance().init(AdManager.getInstance().getApplication(), adInfo.getAppId());
        }
    }

    /**
     * Builds an AdInfo2 from the four arguments plus two fixed entries, then either holds it as
     * the pending splash or loads it at once. str2 is the id passed to the SDK init, str is the
     * slot id given to SplashAdLoader, and str4 picks the splash loader or the native message
     * manager.
     */
    public void openSplash(String str, String str2, String str3, String str4) {
        HashMap hashMap = new HashMap();
        hashMap.put(StringDecrypter.decryptString(new byte[]{}, 212), str);
        hashMap.put(StringDecrypter.decryptString(new byte[]{}, 234), str2);
        hashMap.put(StringDecrypter.decryptString(new byte[]{}, 102), str3);
        hashMap.put(StringDecrypter.decryptString(new byte[]{}, 170), str4);
        hashMap.put(StringDecoder.decodeString(new byte[]{}, 202), StringDecrypter.decryptString(new byte[]{}, 185));
        hashMap.put(StringDecoder.decodeString(new byte[]{}, 222), StringDecoder.decodeString(new byte[]{}, 77));
        AdInfo2 adInfo = new AdInfo2(hashMap);
        if (!AdSdkInitializer.getInstance().isInitSuccess()) {
            this.splashParam = adInfo;
            AdSdkInitializer.getInstance().init(AdManager.getInstance().getApplication(), str2);
        } else if (str4.equals(StringDecoder.decodeString(new byte[]{}, 76))) {
            this.mVivoSplashAgent.loadSplash(str, adInfo, null);
        } else {
            // Created on demand when init() has not built it yet.
            if (this.mVivoNativeMAgent == null) {
                this.mVivoNativeMAgent = new VivoNativeAdManager();
            }
            this.mVivoNativeMAgent.loadMsg(adInfo);
        }
    }
}
