package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * Stand-in for the base of the ad SDK's full-screen card views (the SDK's screens that show them are not
 * rebuilt): a layout told the ad to show and the screen's lifecycle, with the listeners its events go to.
 */
public abstract class BaseCardView extends RelativeLayout {
    public BaseCardView(Context context) {
        super(context);
    }

    public abstract void bindAd(AdModel adModel, BackUrlInfo backUrlInfo, String sourceAppend, int adChannel, int extra);

    public abstract void setMediaListener(MediaListener listener);

    public abstract void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onBackKey();
}
