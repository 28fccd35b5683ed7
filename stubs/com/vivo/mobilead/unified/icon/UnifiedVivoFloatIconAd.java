package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlainAdView;
import com.vivo.mobilead.unified.base.UnifiedAd;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the ad network SDK's floating icon ad: showAd puts a small plain icon with a close
 * button over the activity's content at (x, y); destroy removes it.
 */
public class UnifiedVivoFloatIconAd extends UnifiedAd {
    private static final int ICON_SIZE = 160;

    private final UnifiedVivoFloatIconAdListener listener;
    private PlainAdView iconView;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
        super(activity, adParams);
        this.listener = listener;
    }

    @Override
    protected void onReady() {
        listener.onAdReady();
    }

    @Override
    protected void onFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    public void showAd(Activity activity, int x, int y) {
        if (!takeReady(activity)) {
            return;
        }
        iconView = new PlainAdView(activity, "Ad", "x", new PlainAdView.Listener() {
            @Override
            public void onShown() {
                listener.onAdShow();
            }

            @Override
            public void onClicked() {
                listener.onAdClick();
            }

            @Override
            public void onClosed() {
                destroy();
                listener.onAdClose();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ICON_SIZE, ICON_SIZE, Gravity.TOP | Gravity.START);
        params.setMargins(Math.max(x, 0), Math.max(y, 0), 0, 0);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(iconView, params);
    }

    public void destroy() {
        if (iconView != null && iconView.getParent() != null) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
        iconView = null;
    }
}
