package com.vivo.mobilead.video;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;

/**
 * Stand-in for the base of the ad SDK's video views from its repackaged video player (a renderer that
 * can't be had here; it draws nothing of its own): a layout that lets its subclass build its views, and
 * keeps a cover over them until the subclass takes it away.
 */
public abstract class AdVideoBase extends RelativeLayout {
    protected View coverView;

    public AdVideoBase(Context context) {
        super(context);
        initViews();
        coverView = new View(context);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract void initViews();

    public abstract void bindAd(AdModel adModel);

    public abstract void setNeedLooper(boolean looper);

    public abstract void setMediaCallback(VideoStateListener listener);

    public abstract void resume();

    public abstract void pause();

    public abstract void reset();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getLastCurrentPosition();

    public abstract void setOnTouchListenerIntercept(boolean intercept);

    /** Sets up what the views show before an ad is bound (nothing more in this base). */
    public void initData() {
    }
}
