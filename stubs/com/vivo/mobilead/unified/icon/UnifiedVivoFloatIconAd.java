package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlainAdView;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the ad network SDK's floating icon ad. loadAd answers on the main thread; showAd puts
 * a small plain icon with a close button over the activity's content at (x, y); destroy removes it.
 */
public class UnifiedVivoFloatIconAd {
    public static final int ICON_SIZE = 160;

    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoFloatIconAdListener listener;
    private boolean ready;
    private PlainAdView iconView;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    public void loadAd() {
        AdSdkManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                VivoAdError error = AdSdkManager.getInstance().checkLoad(adParams.getPositionId());
                if (error != null) {
                    listener.onAdFailed(error);
                } else {
                    ready = true;
                    listener.onAdReady();
                }
            }
        });
    }

    public void showAd(Activity activity, int x, int y) {
        if (!ready || activity == null) {
            listener.onAdFailed(new VivoAdError(1005, "ad not ready"));
            return;
        }
        destroy();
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
