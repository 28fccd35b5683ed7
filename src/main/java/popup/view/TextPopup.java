package popup.view;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import ad.adapter.base.AdInfo2;
import app.ads.core.view.NativeAdBinder;

/** A native ad's material with its binding: once a view draws it, the view is registered with the ad network. */
public class TextPopup extends AdMeta {
    private NativeAdBinder.RegisterListener registerListener;

    public TextPopup(Application application, AdInfo2 adInfo) {
        super(adInfo);
    }

    public void setAnimationListener(NativeAdBinder.RegisterListener registerListener) {
        this.registerListener = registerListener;
    }

    /** The drawn view is ready: it is registered with the ad network. */
    public void attachToPopup(PopupView view, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        if (registerListener != null) {
            registerListener.onRegistered(view, clickViews, layoutParams);
        }
    }

    /** The container form of the binding, for networks that bind a container; this one binds through attachToPopup. */
    public void attachToContainer(ViewGroup container, List<View> clickViews, ViewGroup.LayoutParams layoutParams) {
    }
}
