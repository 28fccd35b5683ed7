package app.ad.feature.nativead.view;

import android.content.Context;

import ad.splash.view.NativeCardAdView;
import popup.view.TextPopup;

/** A native video ad: the card, with the ad's video playing in its media area. */
public class NativeVideoAdView extends NativeCardAdView {
    public NativeVideoAdView(Context context, TextPopup popup) {
        super(context, popup);
    }
}
