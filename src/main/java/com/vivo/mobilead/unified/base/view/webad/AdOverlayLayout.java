/*
 * Builds an overlay in code from four views: a white full-size mask, a full-size AdWebView2, an ad
 * tag at the top left and a rounded skip label at the top right. It moves these views in and out
 * of a caller's RelativeLayout. All views are created once in the constructor. attachViews adds
 * any missing ones in order, so the web view sits above the mask and the tag and label above both,
 * and detachViews removes them. Other methods forward ad data, callbacks and lifecycle calls.
 * loadAd and setWebCallback use the web view without a null check, relying on the constructor.
 */
package com.vivo.mobilead.unified.base.view.webad;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.cache2.FileCache;
import com.vivo.mobilead.model.BackUrlInfo;
import app.util2.DensityUtils;

import app.crypto.StringDecoder;
import stringcodec.runtime.internal.text.decode.TextDecoder;

public class AdOverlayLayout {
    private View maskView;
    private AdWebView2 adWebView;

    public AdOverlayLayout(Context context) {
        initViews(context);
    }

    /**
     * Field initializers run before the constructor body, so labelText is already set when
     * initViews reads it.
     */
    private String labelText = TextDecoder.decode(new byte[]{}, 81);

    private TextView skipText;
    private AdTagView tagView;

    private void initViews(Context context) {
        RelativeLayout.LayoutParams maskViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        maskView = new View(context);
        maskView.setBackgroundColor(Color.WHITE);
        maskView.setLayoutParams(maskViewLayoutParams);

        RelativeLayout.LayoutParams adWebViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        adWebView = new AdWebView2(context);
        adWebView.setLayoutParams(adWebViewLayoutParams);

        skipText = new TextView(context);
        GradientDrawable gradientDrawable9 = new GradientDrawable();
        gradientDrawable9.setShape(GradientDrawable.RECTANGLE);//矩形
        gradientDrawable9.setColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 77)));
        gradientDrawable9.setStroke(1, Color.parseColor(TextDecoder.decode(new byte[]{}, 87)));
        gradientDrawable9.setCornerRadius(DensityUtils.dp2px(context, 12.67f));

        skipText.setText(labelText);
        skipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        skipText.setGravity(Gravity.CENTER);
        skipText.setTextColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 128)));
        skipText.setBackground(gradientDrawable9);
        // Fixed dp sizes are converted to pixels. For example, 54.67 dp at density 3 is about 164
        // px wide.
        int width = DensityUtils.dp2px(context, 54.67f);
        int height = DensityUtils.dp2px(context, 25.33f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // The right margin is chosen once from the orientation at construction. A later rotation
        // does not update it.
        int orientation = DensityUtils.getOrientation(context);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.rightMargin = DensityUtils.dp2px(context, 20.0f);
        } else {
            layoutParams.rightMargin = DensityUtils.dp2px(context, 24.66f);
        }

        layoutParams.topMargin = DensityUtils.dpToPx(context, 19.33f);

        skipText.setLayoutParams(layoutParams);

        tagView = new AdTagView(context);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);//矩形
        gradientDrawable.setColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 51)));
        gradientDrawable.setStroke(1, Color.parseColor(StringDecoder.decode(new byte[]{}, 247)));
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(context, 3f));
        tagView.setTagBackground(gradientDrawable);
        tagView.setTagTextStyle(10, Color.WHITE);
        RelativeLayout.LayoutParams tagLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tagLayoutParams.leftMargin = DensityUtils.dpToPx(context, 20.0f);
        tagLayoutParams.topMargin = DensityUtils.dpToPx(context, 25.0f);
        tagView.setLayoutParams(tagLayoutParams);
    }

    /**
     * False for a null container or when the web view is not a direct child of it.
     */
    public boolean containsWebView(RelativeLayout containerView) {
        boolean isContains = false;
        if (containerView == null) {
            return isContains;
        }
        if (adWebView != null && containerView.indexOfChild(adWebView) >= 0) {
            isContains = true;
        }
        return isContains;
    }

    public void resumeWebView() {
        if (adWebView != null) {
            adWebView.resumeAd();
        }
    }

    public void pauseWebView() {
        if (adWebView != null) {
            adWebView.pauseAd();
        }
    }

    /**
     * The smart-H5 flag is set before bindAd, so it is already in place while binding runs.
     */
    public void loadAd(AdModel adModel, String traceId, BackUrlInfo backUrlInfo, int reportType, int showStyle) {
        adWebView.setSmartH5(true);
        adWebView.bindAd(adModel, traceId, backUrlInfo, reportType, showStyle);
    }

    public void setFromType(int fromType) {
        if (adWebView != null) {
            adWebView.setFrom(fromType);
        }
    }

    /**
     * Each view is added only if it is not already a direct child, so repeated calls never
     * duplicate views. The preload flag reset and resumeAd run only on the call that actually adds
     * the web view. Passing false for showSkip removes an existing skip label.
     */
    public void attachViews(RelativeLayout container, boolean showSkip) {
        if (container == null) {
            return;
        }

        if (container.indexOfChild(maskView) < 0) {
            container.addView(maskView);
        }

        if (container.indexOfChild(adWebView) < 0) {
            container.addView(adWebView);
            adWebView.setPreloadFlag(0);
            adWebView.resumeAd();
        }

        if (container.indexOfChild(tagView) < 0) {
            container.addView(tagView);
        }

        if (showSkip) {
            if (container.indexOfChild(skipText) < 0) {
                container.addView(skipText);
            }
        } else {
            if (container.indexOfChild(skipText) >= 0) {
                container.removeView(skipText);
            }
        }
    }

    /**
     * Removes all four views without checking membership. The web view is not destroyed here; that
     * happens only in destroy.
     */
    public void detachViews(RelativeLayout container) {
        if (container == null) {
            return;
        }

        container.removeView(maskView);
        container.removeView(adWebView);
        container.removeView(tagView);
        container.removeView(skipText);
    }

    public void setWebCallback(WebCallback callback) {
        adWebView.setWebCallback(callback);
    }

    /**
     * The tag image is read synchronously from the file cache, with no download here.
     */
    public void setTagInfo(String imageUrl, String text, String color) {
        if (tagView != null) {
            tagView.setContentWithTags(FileCache.getInstance().getBitmap(imageUrl), text, color, false);
        }

    }

    public void setSkipClickListener(View.OnClickListener listener) {
        if (skipText != null) {
            skipText.setOnClickListener(listener);
        }
    }

    public void destroy() {
        if (adWebView != null) {
            adWebView.destroy();
        }
    }
}
