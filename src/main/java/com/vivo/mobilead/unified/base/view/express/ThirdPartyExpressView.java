/*
 * Wraps a third-party SDK's NativeExpressADView so it can be used as a VivoNativeExpressView. The
 * constructor gives the frame a white background, adds the SDK view, and attaches a listener that
 * translates the SDK's video callbacks into calls on the inherited mediaListener. Video start is
 * also reported along with the stored position and key identifiers. destroy is passed on to the
 * wrapped view.
 */
package com.vivo.mobilead.unified.base.view.express;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.vivo.mobilead.response.AdStatus.SdkInfo;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.NetworkUtils;

import app.crypto.StringDecoder;

public class ThirdPartyExpressView extends VivoNativeExpressView {

    private com.qq.e.ads.nativ.NativeExpressADView expressAdView;

    private String posId;
    private String appKey;
    private String adKey;
    /**
     * True only when a bidding object was supplied; sent with the video-start report.
     */
    private boolean biddingFlag;

    public ThirdPartyExpressView(Context context, NativeExpressADView expressAdView, String posId, String appKey, String adKey, IBidding bidding) {
        super(context, null, bidding);
        this.expressAdView = expressAdView;
        this.posId = posId;
        this.appKey = appKey;
        this.adKey = adKey;
        this.biddingFlag = bidding != null;

        // A null SDK view leaves the frame empty, and destroy then does nothing.
        if (expressAdView != null) {
            setBackgroundColor(Color.WHITE);
            addView(expressAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            expressAdView.setMediaListener(expressMediaListener);
            // Video preloading starts only when NetworkUtils reports network type 100.
            if (NetworkUtils.getNetworkType(context) == 100) {
                expressAdView.preloadVideo();
            }
        }
    }

    @Override
    public void destroy() {
        if (expressAdView != null) {
            expressAdView.destroy();
        }
    }

    // Forwards the third-party video events to the inherited mediaListener
    private NativeExpressMediaListener expressMediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {

        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            // The report carries the third-party source id, posId, appKey, adKey and the bidding
            // flag. It is sent even when no mediaListener is set.
            AdReportUtils.reportEvent(StringDecoder.decode(new byte[]{105}, 93), String.valueOf(SdkInfo.THIRD_PARTY_SOURCE), posId, appKey, adKey, 1, biddingFlag);
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            if (mediaListener != null) {
                // When the SDK supplies no error, the listener still receives an error with code
                // -1 and an empty message.
                VivoAdError errorNew = new VivoAdError(-1, "");
                if (adError != null) {
                    errorNew = new VivoAdError(adError.getErrorCode(), adError.getErrorMsg());
                }
                mediaListener.onVideoError(errorNew);
            }
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

        }

    };
}
