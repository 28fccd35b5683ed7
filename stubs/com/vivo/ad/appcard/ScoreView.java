package com.vivo.ad.appcard;

import android.content.Context;
import android.widget.RatingBar;

/** Stand-in for the ad SDK's star score of an app: a small five-star RatingBar that only shows the score. */
public class ScoreView extends RatingBar {
    public ScoreView(Context context) {
        super(context, null, android.R.attr.ratingBarStyleSmall);
        setNumStars(5);
        setIsIndicator(true);
    }
}
