/*
 * Passes popup view registration back to the controller: when the popup's view is registered, its
 * root view, click views and layout params go to NativeAdController.registerView, together with
 * the load listener's ad info and this popup.
 */
package ad.interstitial.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import app.ads.core.view.NativeAdBinder;
import popup.view.PopupView;
import popup.view.TextPopup;

public class ViewRegisterCallback implements NativeAdBinder.RegisterListener {
    public final NativeAdLoadListener loadListener;
    public final TextPopup popup;

    public ViewRegisterCallback(NativeAdLoadListener loadListener, TextPopup popup) {
        this.loadListener = loadListener;
        this.popup = popup;
    }

    @Override
    public void onRegistered(PopupView view, List<View> clickViews,
                             FrameLayout.LayoutParams layoutParams) {
        // The popup's root view must be a ViewGroup for this cast to succeed.
        loadListener.controller.registerView((ViewGroup) view.getView(), clickViews,
                loadListener.adInfo, layoutParams, popup);
    }
}
