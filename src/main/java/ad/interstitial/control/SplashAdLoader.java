/*
 * Loads vivo unified splash ads and places their views into a container obtained from AdManager. A
 * call to loadSplash reaches fetchSplashAD, either at once or after a delay. fetchSplashAD builds
 * the request and registers a listener. That listener caches ready views in mAdViewArray, shows
 * them through openAd, and ends the ad through closeAd on skip, time-over or failure. openSplash
 * can later show a view cached earlier. A tracked ad (an adInfo with an id other than -1) reports
 * through its own methods; otherwise events go to the static AdInfo2.reportEvent, keyed by the
 * adId string.
 */
package ad.interstitial.control;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import ad.adapter.base.AdCallback;
import ad.adapter.base.AdInfo2;
import ad.adapter.base.AdInfo2.AdEventType;
import ad.adapter.base.AdManager;
import app.analytics.core2.SdkManager;
import app.config2.SplashConfig;
import app.util2.Logger;
import app.util2.MainThread;
import ad.sdk.app.util.view.ViewUtils;
import ad.view.finder.AdSdkInitializer;

public class SplashAdLoader {


    private static final String TAG = null;

    /**
     * Holds the SDK splash instance from the latest fetch; each fetchSplashAD call replaces it.
     */
    private UnifiedVivoSplashAd vivoSplashAd;

    /**
     * Ready ad views keyed by adInfo.getAdId(); only tracked ads get entries. Entries are added in
     * onAdReady, read by openSplash and removed by closeAd.
     */
    private SparseArray<View> mAdViewArray = new SparseArray<>();

    /**
     * Only the first loadSplash call can be delayed. The flag is cleared before the delay is
     * scheduled, so any later call fetches immediately.
     */
    private boolean isFirstTime = true;

    /**
     * A tracked ad loses its cached view and is closed; otherwise CLOSE_MISSING is reported. In
     * both cases the container is emptied afterwards.
     */
    private void closeAd(String adId,AdInfo2 adInfo) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 19), StringDecrypter.decrypt(new byte[]{}, 157));
        if (adInfo != null && adInfo.getAdId() != -1) {
            mAdViewArray.remove(adInfo.getAdId());

            adInfo.closeAd();


        }else{
            AdInfo2.reportEvent(StringDecoder.decode(new byte[]{}, 64), AdEventType.CLOSE_MISSING,adId);
        }
        AdManager.getInstance().getContainer(StringDecoder.decode(new byte[]{}, 145)).removeAllViews();
    }

    private void fetchSplashAD(Activity activity, String adId,AdInfo2 adInfo,final AdCallback callback) {
        if(adInfo==null||adInfo.getAdId()==-1){
            // An untracked request first fills the container with a splash view from SplashConfig,
            // so the screen is covered while the ad loads. openAd or closeAd removes it later.
            View splashView = SplashConfig.getInstance().createView(activity, SplashConfig.getInstance().isForceUpdate());
            AdManager.getInstance().getContainer(StringDecoder.decode(new byte[]{}, 145)).addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        Logger.debug(StringDecrypter.decrypt(new byte[]{}, 97), StringDecrypter.decrypt(new byte[]{}, 79) + (adInfo == null ? -1 : adInfo.getAdId()));
        AdParams.Builder builder = new AdParams.Builder(adId);

        // The SDK is given 3000 ms to return an ad.
        builder.setFetchTimeout(3000);

        // 2 = landscape splash, 1 = portrait splash
        if (!ViewUtils.isPortrait(activity)) {
            builder.setSplashOrientation(2);
        } else {
            builder.setSplashOrientation(1);
        }

        // The listener captures adId, adInfo and callback from this call. Every callback checks
        // the same tracked/untracked condition to choose how to report.
        vivoSplashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(View view) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 127), StringDecrypter.decrypt(new byte[]{}, 225));
                // A tracked ad has its view cached, is marked ready and is handed to the caller's
                // callback. An untracked ad reports READY and is opened with a null callback,
                // which makes openAd add the view straight to the container.
                if(adInfo!=null&&adInfo.getAdId()!=-1){
                    mAdViewArray.put(adInfo.getAdId(), view);

                    adInfo.setReady();

                    openAd(view,adInfo,callback);
                }else{
                    AdInfo2.reportEvent(StringDecoder.decode(new byte[]{}, 39), AdEventType.READY,adId);
                    openAd(view,adInfo,null);
                }

            }

            @Override
            public void onAdShow() {
                Logger.debug(StringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 110));
                if(adInfo!=null&&adInfo.getAdId()!=-1){
                    adInfo.reportShow();
                }else{
                    AdInfo2.reportEvent(StringDecoder.decode(new byte[]{}, 115), AdEventType.SHOW,adId);
                }

            }

            @Override
            public void onAdClick() {
                Logger.debug(StringDecrypter.decrypt(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 37));
                if(adInfo!=null&&adInfo.getAdId()!=-1){
                    adInfo.reportClick();
                }else{
                    AdInfo2.reportEvent(StringDecrypter.decrypt(new byte[]{}, 168), AdEventType.CLICK,adId);
                }
            }

            @Override
            public void onAdSkip() {
                Logger.debug(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 90));
                // Skip and time-over take the same path. A tracked ad completes; an untracked one
                // reports EXIT and then CLOSE. Either way closeAd then clears the cache entry and
                // the container.
                if(adInfo!=null&&adInfo.getAdId()!=-1){
                    adInfo.complete();
                }else{
                    AdInfo2.reportEvent(StringDecrypter.decrypt(new byte[]{}, 76), AdEventType.EXIT,adId);
                    AdInfo2.reportEvent(StringDecoder.decode(new byte[]{}, 55), AdEventType.CLOSE,adId);
                }
                closeAd(adId,adInfo);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Logger.debug(StringDecrypter.decrypt(new byte[]{}, 128), StringDecrypter.decrypt(new byte[]{}, 41) + vivoAdError.getCode() + StringDecrypter.decrypt(new byte[]{}, 151) + vivoAdError.getMsg());

                if(adInfo!=null&&adInfo.getAdId()!=-1){
                    // The numeric error code is turned into a string by concatenating it with an
                    // empty string.
                    adInfo.reportFailure(StringDecoder.decode(new byte[]{}, 105), "", vivoAdError.getCode() + "", vivoAdError.getMsg());
                }else{
                    AdInfo2.reportEvent(StringDecrypter.decrypt(new byte[]{}, 88), AdEventType.FAILED,adId);
                }

                closeAd(adId,adInfo);
            }

            @Override
            public void onAdTimeOver() {
                Logger.debug(StringDecrypter.decrypt(new byte[]{}, 75), StringDecrypter.decrypt(new byte[]{}, 27));
                if(adInfo!=null&&adInfo.getAdId()!=-1){
                    adInfo.complete();
                }else{
                    AdInfo2.reportEvent(StringDecoder.decode(new byte[]{}, 170), AdEventType.EXIT,adId);
                    AdInfo2.reportEvent(StringDecrypter.decrypt(new byte[]{}, 42), AdEventType.CLOSE,adId);
                }
                closeAd(adId,adInfo);
            }
        }, builder.build());
        // Starts the request; every result arrives only through the listener above.
        vivoSplashAd.loadAd();
    }

    /**
     * The container is emptied first, which also removes any placeholder. With a null adInfo or a
     * null callback, the view is added to the container to fill its parent. Otherwise the view and
     * a container key go to callback.addADView, and the container is left empty here.
     */
    private void openAd(View view,AdInfo2 adInfo,AdCallback callback) {
        Logger.info(StringDecoder.decode(new byte[]{}, 20), StringDecrypter.decrypt(new byte[]{}, 7) + (adInfo == null ? -1 : adInfo.getAdId()));
        AdManager.getInstance().getContainer(StringDecrypter.decrypt(new byte[]{}, 145)).removeAllViews();
        if(adInfo==null || (callback == null)){
            if(view!=null){
                try {
                    AdManager.getInstance().getContainer(StringDecoder.decode(new byte[]{}, 145)).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                Logger.info(StringDecrypter.decrypt(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 34));
            }
        }else{
            callback.addADView(view, StringDecoder.decode(new byte[]{}, 145));

        }
    }


    /**
     * Example: SDK init at time T and a first call at T+1200 give time = 1200, so the fetch is
     * posted with a 1800 ms delay and runs 3000 ms after init. A time of 0 or less, or 3000 or
     * more, fetches immediately.
     */
    public void loadSplash(String adId,AdInfo2 adInfo,final AdCallback callback) {
        if(isFirstTime){

            Logger.debug(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 175));

            isFirstTime = false;
            // The first load waits until 3 s have passed since SDK init
            long time = System.currentTimeMillis() - AdSdkInitializer.getInstance().getInitTime();
            if (time < 3000 && time > 0) {
                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 42) );
                        // The display Activity is looked up when the delayed task runs, not when
                        // it is scheduled.
                        fetchSplashAD(SdkManager.getCore().getDisplayActivity(), adId,adInfo,callback);
                    }
                }, 3000 - time);
            } else {
                fetchSplashAD(SdkManager.getCore().getDisplayActivity(), adId,adInfo,callback);
            }
        }else{
            fetchSplashAD(SdkManager.getCore().getDisplayActivity(), adId,adInfo,callback);
        }

    }

    public void openSplash(AdInfo2 adInfo,AdCallback callback){
        // adInfo must not be null, because getAdId is called on it directly. A view exists only if
        // onAdReady ran for this id and closeAd has not yet removed it.
        View view = mAdViewArray.get(adInfo.getAdId());
        if (view != null) {
            openAd(view, adInfo,callback);
        } else {

            // On a cache miss nothing is shown; only a status is reported on adInfo.
            adInfo.reportStatus(StringDecrypter.decrypt(new byte[]{}, 109), StringDecrypter.decrypt(new byte[]{}, 218),"","");
        }
    }

    public void clearTimeOutAd(AdInfo2 adInfo) {


    }


    public void onResume() {

    }

    public void onPause() {

    }
}
