package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** Stand-in for the ad SDK's template ad view: a frame for the ad's view, with the media listener its video events go to. */
public class VivoNativeExpressView extends FrameLayout {
    protected MediaListener mediaListener;

    public VivoNativeExpressView(Context context, AdModel adModel, IBidding bidding) {
        super(context);
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** Releases the ad's view. */
    public void destroy() {
        removeAllViews();
    }
}
