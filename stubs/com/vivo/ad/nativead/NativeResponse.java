package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad network SDK's native ad material: a title, a description and one image (the
 * stand-in's material setting, see VivoNativeAd). Once its views are registered, the container
 * being put on screen counts as the impression and a tap on the click view as a click.
 */
public class NativeResponse {
    private static final int MODE_IMAGE = 1;

    private final NativeAdListener listener;
    private final String imageUrl;
    private boolean shown;

    public NativeResponse(NativeAdListener listener, String imageUrl) {
        this.listener = listener;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return "Ad title";
    }

    public String getDesc() {
        return "Ad description";
    }

    public String getIconUrl() {
        return imageUrl;
    }

    public String getAdMarkUrl() {
        return "";
    }

    public List<String> getImgUrl() {
        return new ArrayList<>(Collections.singletonList(imageUrl));
    }

    /** 0: not an app to download. */
    public int getAPPStatus() {
        return 0;
    }

    public int getMaterialMode() {
        return MODE_IMAGE;
    }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        registerView(container, clickView, null);
    }

    public void registerView(final VivoNativeAdContainer container, View clickView, final NativeVideoView videoView) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(NativeResponse.this);
            }
        };
        if (clickView != null) {
            clickView.setOnClickListener(click);
        }
        if (container.isAttachedToWindow()) {
            onShown(videoView);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    onShown(videoView);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void onShown(NativeVideoView videoView) {
        if (shown) {
            return;
        }
        shown = true;
        if (videoView != null) {
            videoView.start();
        }
        listener.onAdShow(this);
    }
}
