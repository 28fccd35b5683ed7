package com.vivo.ad.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;

/**
 * Stand-in for the ad SDK's ad mark of a dialog: a small "AD" label that opens the ad's dislike dialog
 * (FeedbackDialog) for its ad and position when tapped.
 */
public class AdBannerView extends TextView {
    private Builder builder;

    private AdBannerView(Context context) {
        super(context);
        setText("AD");
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new FeedbackDialog.Builder(getContext()).setData(builder.adModel).setAdId(builder.sourceId)
                        .setOnShowListener(builder.showListener).setOnDismissListener(builder.dismissListener)
                        .showCenter();
            }
        });
    }

    public void update(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private final Context context;
        private final AdModel adModel;
        private final String sourceId;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context, AdModel adModel, String sourceId) {
            this.context = context;
            this.adModel = adModel;
            this.sourceId = sourceId;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public AdBannerView build() {
            AdBannerView view = new AdBannerView(context);
            view.update(this);
            return view;
        }
    }
}
