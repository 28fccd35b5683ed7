package com.vivo.mobilead.unified.base.interaction.view;

import android.widget.RatingBar;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** Stand-in for the ad SDK's template star rating: a virtual view drawn by a five-star RatingBar that only shows the rating. */
public class StarRatingView extends NativeViewBase {
    private final RatingBar ratingBar;

    public StarRatingView(VafContext context, ViewCache cache) {
        super(context, cache);
        ratingBar = new RatingBar(context.forViewConstruction(), null, android.R.attr.ratingBarStyleSmall);
        ratingBar.setNumStars(5);
        ratingBar.setIsIndicator(true);
        __mNative = ratingBar;
    }

    public void setRating(float rating) {
        ratingBar.setRating(rating);
    }
}
