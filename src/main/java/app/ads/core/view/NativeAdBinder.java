package app.ads.core.view;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import popup.view.PopupView;

/** Binds a native ad's drawn view to the ad network, which then counts its impression and clicks. */
public final class NativeAdBinder {

    private NativeAdBinder() {
    }

    /** Told when an ad view is ready to be registered: its view, the views that click, its layout. */
    public interface RegisterListener {
        void onRegistered(PopupView view, List<View> clickViews, FrameLayout.LayoutParams layoutParams);
    }
}
