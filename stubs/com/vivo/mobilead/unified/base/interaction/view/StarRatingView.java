package com.vivo.mobilead.unified.base.interaction.view;

import com.vivo.ad.appcard.ScoreView;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** Stand-in for the ad SDK's template star rating: a virtual view drawn by the star score that only shows the rating. */
public class StarRatingView extends NativeViewBase {
    private final ScoreView ratingBar;

    public StarRatingView(VafContext context, ViewCache cache) {
        super(context, cache);
        ratingBar = new ScoreView(context.forViewConstruction());
        __mNative = ratingBar;
    }

    public void setRating(float rating) {
        ratingBar.setRating(rating);
    }
}
