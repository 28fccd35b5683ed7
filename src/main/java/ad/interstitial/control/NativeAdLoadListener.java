/*
 * Receives the ad SDK's native load callbacks for one ad info and turns the first returned
 * response into a TextPopup. The popup gets title, description and icons, a footer chosen by app
 * status, and a hint and image list chosen by material mode. It is then shown through the ad info
 * and stored in the controller by id. Before showing, CloseCallback is set on the ad info and
 * ViewRegisterCallback on the popup, so closing and view registration lead back to the same
 * controller. Show, click and no-ad events are passed on to the ad info.
 */
package ad.interstitial.control;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

import app.analytics.core2.SdkManager;
import app.util2.Logger;
import image.cache.disk.ImageLoader;
import ad.adapter.base.AdInfo2;
import ad.adapter.base.AdManager;
import popup.view.TextPopup;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * One instance per load request; the callbacks it creates read its public controller and ad info
 * fields.
 */
public class NativeAdLoadListener implements NativeAdListener {

    public final NativeAdController controller;
    public final AdInfo2 adInfo;

    public NativeAdLoadListener(NativeAdController controller, AdInfo2 adInfo) {
        this.controller = controller;
        this.adInfo = adInfo;
    }

    @Override
    public void onADLoaded(List<NativeResponse> list) {
        // Success is reported before the list is checked, so a null or empty list counts as loaded
        // and is then also reported as a failure below.
        adInfo.onLoadSuccess();
        if (list != null && list.size() > 0) {
            // Only the first response is used; any further ones are ignored.
            NativeResponse nativeResponse = list.get(0);
            final TextPopup popup = new TextPopup(AdManager.getInstance()
                                                           .getApplication(),
                                                   adInfo);
            
            // The ad mark image loads asynchronously, so the icon may be set after the popup is
            // already shown; a failed load is only logged.
            if (!TextUtils.isEmpty(nativeResponse.getAdMarkUrl())) {
                ImageLoader.getShared()
                           .loadImage(AdManager.getInstance()
                                                .getApplication(),
                                       nativeResponse.getAdMarkUrl(),
                                       new ImageLoader.LoadListener() {
                                           @Override
                                           public void onBitmapLoaded(String picUrl, Bitmap bitmap) {
                                               popup.setIcon(bitmap);
                                           }

                                           @Override
                                           public void onLoadFailed(String url, String msg) {
                                               Log.e(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 1));
                                           }
                                       });
            }
            if (nativeResponse.getIconUrl() != null) {
                popup.setIconUrl(nativeResponse.getIconUrl());
            }
            // The raw response is kept as the payload; registerView casts it back to register the
            // container for impressions and clicks.
            popup.setPayload(nativeResponse);
            popup.setLabel(nativeResponse.getTitle());
            popup.setMessage(nativeResponse.getDesc());
            int buttonStatus = nativeResponse.getAPPStatus();
            // Footer text follows the app status: 0 and 1 each have their own text, and every
            // other value shares a third.
            switch (buttonStatus) {
                case 0:
                    popup.setFooter(StringDecoder.decode(new byte[]{}, 132));
                    break;
                case 1:
                    popup.setFooter(StringDecrypter.decode(new byte[]{}, 175));
                    break;
                default:
                    popup.setFooter(StringDecrypter.decode(new byte[]{}, 124));
                    break;
            }
            // Set before the popup is shown, so a close at any later point clears this ad's
            // entries in the controller.
            adInfo.setCloseListener(new CloseCallback(this));
            // Registration of the popup's view is routed to NativeAdController.registerView with
            // this listener's ad info.
            popup.setAnimationListener(new ViewRegisterCallback(this, popup));

            int materialMode = nativeResponse.getMaterialMode();
            // Mode 1 needs at least one image, mode 4 builds a video popup, and any other mode
            // takes the default branch. The default label sits before case 4, but Java still sends
            // 4 to its own case.
            switch (materialMode) {
                case 1:
                    if (nativeResponse.getImgUrl() == null || nativeResponse.getImgUrl()
                                                                            .size() <= 0) {
                        // Reported as a load error rather than a failure; returning here also
                        // skips storing the popup in the controller.
                        adInfo.reportLoadError(StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 95));
                        return;
                    }
                    // The hint tells several images from a single one; the check above ensures at
                    // least one.
                    if (nativeResponse.getImgUrl()
                                      .size() > 1) {
                        popup.setHint(StringDecoder.decode(new byte[]{}, 29));
                    } else if (nativeResponse.getImgUrl()
                                             .size() == 1) {
                        popup.setHint(StringDecrypter.decode(new byte[]{}, 91));
                    }
                    popup.addButtons(nativeResponse.getImgUrl());
                    Logger.logDebugTagged(StringDecoder.decode(new byte[]{}, 161), StringDecrypter.decode(new byte[]{}, 58) + adInfo.getId());
                    adInfo.showPopup(popup);
                    break;
                default:
                    // A matching placement sets a first hint, which the image checks below may
                    // overwrite.
                    if (TextUtils.equals(adInfo.getPlacement(), StringDecrypter.decode(new byte[]{}, 198))) {
                        popup.setHint(StringDecrypter.decode(new byte[]{}, 112));
                    }
                    // The first image must also be non-null. Example: a list holding only null has
                    // size 1 but goes to the else branch.
                    if ((nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl()
                                                                             .size() > 0) && nativeResponse.getImgUrl()
                                                                                                           .get(0) != null) {
                        if (nativeResponse.getImgUrl()
                                          .size() > 1) {
                            popup.setHint(StringDecrypter.decode(new byte[]{}, 74));
                        } else if (nativeResponse.getImgUrl()
                                                 .size() == 1) {
                            popup.setHint(StringDecrypter.decode(new byte[]{}, 211));
                        }
                        popup.addButtons(nativeResponse.getImgUrl());
                    } else {
                        // Without usable images the load fails, unless the placement equals a
                        // fixed value; in that case the popup is shown with no images.
                        if (!TextUtils.equals(adInfo.getPlacement(), StringDecoder.decode(new byte[]{}, 231))) {
                            Logger.logDebugTagged(StringDecoder.decode(new byte[]{}, 219), StringDecrypter.decode(new byte[]{}, 140));
                            adInfo.reportFailure(StringDecrypter.decode(new byte[]{}, 12), StringDecrypter.decode(new byte[]{}, 127), "", "");
                            return;
                        }
                    }
                    Logger.logDebugTagged(StringDecrypter.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 119) + adInfo.getId());
                    adInfo.showPopup(popup);
                    break;
                // Images are optional here; the video view becomes the popup's content view, which
                // registerView reads back on its video path.
                case 4:
                    if ((nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl()
                                                                             .size() > 0) && nativeResponse.getImgUrl()
                                                                                                           .get(0) != null) {
                        popup.addButtons(nativeResponse.getImgUrl());
                    }
                    popup.setHint(StringDecrypter.decode(new byte[]{}, 107));
                    // Created with the application context rather than an activity.
                    NativeVideoView tVideoView = new NativeVideoView(SdkManager.getInstance()
                                                                                .getApplication());
                    popup.setContentView(tVideoView);
                    // Player events are passed to the popup's callback when one is set; with no
                    // callback they are only logged.
                    tVideoView.setMediaListener(new MediaListener() {
                        @Override
                        public void onVideoStart() {
                            Logger.logDebugTagged(StringDecoder.decode(new byte[]{}, 41), StringDecrypter.decode(new byte[]{}, 61));
                            if (popup.getCallback() != null) {
                                popup.getCallback()
                                      .onVideoLoad();
                                popup.getCallback()
                                      .onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoPlay() {
                            Logger.logDebugTagged(StringDecoder.decode(new byte[]{}, 233), StringDecrypter.decode(new byte[]{}, 78));
                            if (popup.getCallback() != null) {
                                popup.getCallback()
                                      .onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onVideoPause() {
                            Logger.logDebugTagged(StringDecoder.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 215));
                            if (popup.getCallback() != null) {
                                popup.getCallback()
                                      .onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoCached() {
                            Logger.logDebug(StringDecrypter.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 210));
                        }

                        @Override
                        public void onVideoCompletion() {
                            Logger.logDebug(StringDecrypter.decode(new byte[]{}, 200), StringDecrypter.decode(new byte[]{}, 181));
                            if (popup.getCallback() != null) {
                                popup.getCallback()
                                      .onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onVideoError(VivoAdError vivoAdError) {
                            // The SDK's error code and message are logged and then passed
                            // unchanged to the popup callback.
                            Logger.logDebug(StringDecrypter.decode(new byte[]{}, 227), StringDecrypter.decode(new byte[]{}, 162) + vivoAdError.getCode() + StringDecrypter.decode(new byte[]{}, 207) + vivoAdError.getMsg());
                            if (popup.getCallback() != null) {
                                popup.getCallback()
                                      .onVideoAdError(vivoAdError.getCode(),
                                                       vivoAdError.getMsg());
                            }
                        }
                    });
                    Logger.logDebugTagged(StringDecrypter.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 180) + adInfo.getId());
                    adInfo.showPopup(popup);
                    break;
            }
            // Reached only by branches that show the popup; the early returns above leave no entry
            // for this id.
            controller.mNativeBeans.put(adInfo.getId(), popup);
        } else {
            Logger.logDebugTagged(StringDecoder.decode(new byte[]{}, 15), StringDecrypter.decode(new byte[]{}, 99));
            // Reported after the load success already sent at the top of this method.
            adInfo.reportFailure(StringDecrypter.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 117), "", "");
        }
    }

    @Override
    public void onAdShow(NativeResponse nativeResponse) {
        Logger.logDebugMessage(StringDecrypter.decode(new byte[]{}, 177), StringDecrypter.decode(new byte[]{}, 121));
        // Impression events from the SDK are passed to the ad info as a show.
        adInfo.onShow();
    }

    @Override
    public void onClick(NativeResponse nativeResponse) {
        Logger.logDebugMessage(StringDecrypter.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 83));
        // Clicks on the registered container are passed to the ad info.
        adInfo.onAdClick();
    }

    @Override
    public void onNoAD(AdError adError) {
        Logger.logDebugMessage(StringDecrypter.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 31) + adError.getErrorCode() + StringDecoder.decode(new byte[]{}, 164) + adError.getErrorMsg());
        // The SDK's numeric error code is converted to a string and sent with its message as a
        // failure.
        adInfo.reportFailure(StringDecrypter.decode(new byte[]{}, 91), "", adError.getErrorCode() + "", adError.getErrorMsg());
    }
    
}
