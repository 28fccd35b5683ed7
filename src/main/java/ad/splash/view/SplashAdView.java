/*
 * Builds a white full-screen splash from an ad-list string parsed by AdManager. A horizontal row
 * gets one equal-width cell for each request that yields an ad object. Each cell's image loads
 * asynchronously, and the cell is registered with its ad as that ad's click view. A 24 dp close
 * button sits at the top end. show marks every cell's request as shown and hands the view to the
 * callback, and dismiss removes the view, closes every parsed request and calls the close listener
 * once.
 */
package ad.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yx.kzhcr.vivo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.adapter.base.AdCallback;
import ad.adapter.base.AdInfo2;
import ad.adapter.base.AdManager;
import ad.banner.view.OnCloseListener;
import ad.banner.view.PopupCallback;
import app.util2.DensityUtils;
import image.cache.disk.ImageLoader;
import popup.view.AdMeta;
import popup.view.PopupView;
import popup.view.TextPopup;

/**
 * A splash of several native ads (a list of requests): their images side by side, each registered
 * with the ad network for its own ad, and one close button.
 */
public class SplashAdView extends FrameLayout implements PopupCallback {
    private static final String CONTAINER = "splash";

    private final List<AdInfo2> ads;
    /**
     * Holds only the requests that got a cell, in cell order, while ads keeps every parsed
     * request, so closing also reaches requests that were never shown.
     */
    private final List<AdInfo2> shownAds = new ArrayList<>();
    private OnCloseListener closeListener;

    public SplashAdView(Context context, String adList) {
        super(context);
        ads = AdManager.getInstance().parseAdList(adList);
        setBackgroundColor(Color.WHITE);
        LinearLayout row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (AdInfo2 ad : ads) {
            AdMeta meta = AdManager.getInstance().createAdObject(ad);
            if (meta == null) {
                continue;
            }
            FrameLayout cell = new FrameLayout(context);
            final ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // A width of 0 with weight 1 splits the row evenly, so three cells each take a third
            // of it.
            row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            shownAds.add(ad);
            // Without an image URL the cell stays blank, but it is still registered and clickable.
            if (meta.getImageUrl() != null) {
                ImageLoader.getShared().loadImage(context, meta.getImageUrl(), new ImageLoader.LoadListener() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        image.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(String url, String message) {
                    }
                });
            }
            // The cast below requires every ad object from createAdObject to be a TextPopup; any
            // other type throws ClassCastException while the splash is being built.
            List<View> clickViews = new ArrayList<>(Collections.singletonList(cell));
            ((TextPopup) meta).attachToPopup(new PopupView.PopupViewBuilder(cell).build(), clickViews, null);
        }
        ImageView close = new ImageView(context);
        close.setImageResource(R.drawable.native_close);
        int size = DensityUtils.dpToPx(context, 24);
        addView(close, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show(AdCallback callback) {
        for (AdInfo2 ad : shownAds) {
            ad.onShow();
        }
        callback.addADView(this, CONTAINER);
    }

    /** A click that reached the splash from elsewhere: it counts for the first ad shown. */
    @Override
    public void onClick() {
        // With no cell shown, the click is dropped.
        if (!shownAds.isEmpty()) {
            shownAds.get(0).onAdClick();
        }
    }

    @Override
    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        for (AdInfo2 ad : ads) {
            ad.closeAd();
        }
        // The listener is cleared before it is called, so a second dismiss (for example the close
        // button after an outside close) closes the requests again but does not call the listener
        // twice.
        if (closeListener != null) {
            OnCloseListener listener = closeListener;
            closeListener = null;
            listener.onClose();
        }
    }

    @Override
    public void setCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }
}
