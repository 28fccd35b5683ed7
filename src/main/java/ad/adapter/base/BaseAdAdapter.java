/*
 * Routes ad requests to per-format agents held in public fields, which subclasses fill in for a
 * given ad network. Each entry point reads the ad type string from AdInfo2, compares it against a
 * fixed set of decoded type constants, and calls a method on the matching agent. A null agent
 * turns the call into a silent no-op, while an unmatched type is reported through adInfo.fail.
 * Loading is gated: requests are re-posted to the main thread until the init agent reports ready,
 * and an optional delay is applied once per pending ad, tracked in a set. Lifecycle and
 * application hooks are empty defaults for subclasses to override.
 */
package ad.adapter.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.util2.Logger;
import app.util2.MainThread;
import sdk.ad.adapter.agent.BaseAgent;
import sdk.ad.adapter.agent.BannerAgent;
import sdk.ad.adapter.agent.InitAgent;
import sdk.ad.adapter.agent.InterstitialAgent;
import sdk.ad.adapter.agent.MsgAgent;
import sdk.ad.adapter.agent.RewardVideoAgent;
import sdk.ad.adapter.agent.SplashAgent;
import popup.view.TextPopup;

public abstract class BaseAdAdapter {

    /**
     * Initialized during base-class construction, so a subclass override of getLogTag runs before
     * that subclass's own fields are assigned and must not depend on them.
     */
    public String TAG = getLogTag();

    /**
     * Agents stay null unless a subclass assigns them; every routing method checks for null before
     * use, so an unset agent silently drops requests for its ad types.
     */
    public SplashAgent baseSplashAgent;
    public InterstitialAgent baseIntersitialAgent;
    public MsgAgent baseMsgAgent;
    public BannerAgent baseBannerAgent;
    public RewardVideoAgent baseRewardVideoAgent;
    public InitAgent baseInitAgent;

    /**
     * Scaled by 1000 in loadAD, so a value of 3 posts the retry with 3000; zero disables the extra
     * wait.
     */
    private int delayLoadAdTime = 0;
    // Ads whose load is already waiting out the delay; each waits once
    private final Set<AdInfo2> delayedAds = new HashSet<>();

    public String getLogTag() {
        return BaseAdAdapter.class.getSimpleName();
    }

    public abstract String getName();


    public boolean init(Activity activity) {
        return true;
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * Either defers itself by re-posting to the main thread or, once no wait is needed, hands off
     * to dispatchAd. With the init agent ready and a delay of 5, the first call adds the ad to
     * delayedAds and posts a retry after 5000; the retry finds add returning false, removes the ad
     * and dispatches.
     */
    public void loadAD(AdInfo2 adInfo) {
        Logger.logDebugTagged(TAG, StringDecrypter.decryptString(new byte[]{}, 58) + adInfo.getAdType());
        String adType = adInfo.getAdType();


        // While the init agent is not ready, retry later; with a load delay set, each ad waits once
        if ((baseInitAgent != null && !baseInitAgent.ready) || (delayLoadAdTime != 0 && delayedAds.add(adInfo))) {
            Logger.logDebugTagged(TAG, adInfo.getLogInfo() + StringDecrypter.decryptString(new byte[]{}, 225) + adInfo.getAdType());
            MainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAD(adInfo);
                }
            }, baseInitAgent != null && !baseInitAgent.ready ? 2 * 1000 : delayLoadAdTime * 1000);
            return;
        }
        // Removing the entry lets a later load of an equal ad wait out the delay again; membership
        // follows AdInfo2's equals and hashCode. An equal ad arriving while another is still
        // pending finds add false and is dispatched at once.
        delayedAds.remove(adInfo);
        dispatchAd(adType, adInfo);
    }

    /**
     * Only forwards the source while the init agent exists and is not yet ready; after readiness,
     * or with no init agent, the call does nothing. The empty callback discards any result.
     */
    public void loadAdSource(ConfigParser adSource) {
        if (baseInitAgent != null && !baseInitAgent.ready) {
            baseInitAgent.loadSource(adSource, new InitAgent.InitCallback() {});
        }
    }


    /**
     * Maps the type to the agent that owns it and asks that agent to clear the entry keyed by the
     * ad's key. An unknown type is reported via fail, but a known type whose agent is null returns
     * without reporting anything.
     */
    public void clearTimeOutAd(final AdInfo2 adInfo) {
        Logger.logDebugTagged(TAG, StringDecoder.decode(new byte[]{}, 221) + adInfo.getAdType());
        String adType = adInfo.getAdType();
        BaseAgent baseAgent;
        if (adType.equals(StringDecoder.decode(new byte[]{}, 242))
                || adType.equals(StringDecoder.decode(new byte[]{}, 112))
                || adType.equals(StringDecrypter.decryptString(new byte[]{}, 176))
                || adType.equals(StringDecoder.decode(new byte[]{}, 70))
                || adType.equals(StringDecrypter.decryptString(new byte[]{}, 120))
                || adType.equals(StringDecoder.decode(new byte[]{}, 55))
                || adType.equals(StringDecoder.decode(new byte[]{}, 242))
                || adType.equals(StringDecrypter.decryptString(new byte[]{}, 155))) {
            baseAgent = baseMsgAgent;
        } else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 84))) {
            baseAgent = baseBannerAgent;
        } else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 103))
                || adType.equals(StringDecrypter.decryptString(new byte[]{}, 38))) {
            baseAgent = baseIntersitialAgent;
        } else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 31))) {
            baseAgent = baseSplashAgent;
        } else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 227))) {
            baseAgent = baseRewardVideoAgent;
        } else {
            adInfo.fail("", StringDecoder.decode(new byte[]{}, 34));
            return;
        }
        if (baseAgent == null) {
            return;
        }
        baseAgent.clear(adInfo.getAdKey());
    }

    /**
     * Empty default, so calling it on an adapter that does not override it has no effect.
     */
    public void loadAndShowAD(AdInfo2 adInfo) {

    }

    public abstract void checkAD(AdInfo2 adInfo);

    public void applicationAttachBaseContext(Application app, Context base) {

    }

    public void applicationOnCreate(Application application) {

    }


    /**
     * Splash close takes no AdInfo2, so it closes whatever the splash agent holds. One type is
     * hidden through the interstitial agent rather than closed.
     */
    public void closeAD(AdInfo2 adInfo) {
        Logger.logDebugTagged(TAG, StringDecrypter.decryptString(new byte[]{}, 79) + adInfo.getAdType());
        String adType = adInfo.getAdType();
        if (adType.equals(StringDecoder.decode(new byte[]{}, 26))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.close(adInfo);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 104))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.close(adInfo);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 93))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.close();
            }
        } else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 222))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.close(adInfo);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 72))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.hide(adInfo);
            }
        } else {
            adInfo.fail("", StringDecoder.decode(new byte[]{}, 51));
        }
    }

    /**
     * The listener reaches only the banner and splash agents. Interstitial types use show or
     * display depending on the type, and reward video opens without it, so those agents receive no
     * listener from this method.
     */
    public void openAD(AdInfo2 adInfo, AdCallback adShowListener) {
        Logger.logDebugTagged(TAG, StringDecrypter.decryptString(new byte[]{}, 47) + adInfo.getAdType());
        String adType = adInfo.getAdType();

        // This type matches but has no action, so it neither opens anything nor calls fail.
        if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 154))) {
            // nothing to open for this type
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 134))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.open(adInfo, adShowListener);
            }
        } else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 113))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.show(adInfo);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 8))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.open(adInfo, adShowListener);
            }
        } else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 163))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.open(adInfo);
            }
        } else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 238))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.display(adInfo);
            }
        } else {
            adInfo.fail("", StringDecoder.decode(new byte[]{}, 188));
        }
    }

    public void openSplash(String appId, String openID, String posId, String tappId) {
        if (baseSplashAgent != null) {
            // The splash agent is handed the current init agent just before showing, so it sees
            // the same init state the adapter uses. With no splash agent, only a debug message is
            // logged.
            baseSplashAgent.initAgent = baseInitAgent;
            baseSplashAgent.show(appId, openID, posId, tappId);
        } else {
            Logger.logDebugMessage(TAG, StringDecoder.decode(new byte[]{}, 42));
        }
    }

    /**
     * Default returns null, so callers must handle a missing native popup for adapters that do not
     * override it.
     */
    public TextPopup getNativeAd(AdInfo2 adInfo) {
        return null;
    }


    // Hands the load request to the agent responsible for the ad type
    private void dispatchAd(String adType, AdInfo2 adInfo) {
        // Several types feed the message agent through different methods (request, load, fetch,
        // preload, prepare), and two distinct types both end in preload. A null agent drops the
        // request without calling fail; only an unmatched type fails.
        if (adType.equals(StringDecoder.decode(new byte[]{}, 101))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.request(adInfo);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 189))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.load(adInfo);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 226))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.load(adInfo);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 63))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.load(adInfo);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 44))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.load(adInfo);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 158))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.fetch(adInfo);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 28))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.preload(adInfo);
            }
        } else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 138))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.load(adInfo);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 64))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.prepare(adInfo);
            }
        } else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 17))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.request(adInfo);
            }
        } else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 236))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.preload(adInfo);
            }
        } else {
            adInfo.fail("", StringDecrypter.decryptString(new byte[]{}, 191));
        }
    }
    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * A new value applies only to ads not yet waiting: retries already posted keep the delay
     * computed when they were posted. Setting zero before such a retry runs still lets it
     * dispatch, since the set check is skipped.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }
}
