package com.vivo.mobilead.unified.base.interaction.view;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** Stand-in for the ad SDK's template score of an app on its end card: the star rating under the name the end card uses. */
public class RatingView extends StarRatingView {
    public RatingView(VafContext context, ViewCache cache) {
        super(context, cache);
    }

    public void setScore(float score) {
        setRating(score);
    }
}
