package ad.banner.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ad.adapter.base.AdCallback;
import ad.adapter.base.AdInfo2;
import app.analytics.core.ConfigHelper;
import popup.view.PopupView;
import popup.view.TextPopup;

/**
 * An app-drawn ad view: it draws one native ad's material (the request's settings tell its size and
 * place), hands the views that click to the ad network, and is added to a container when shown.
 * Subclasses build their views in initViews, which the constructor calls.
 */
public abstract class BasePopup extends FrameLayout implements PopupCallback {

    protected final TextPopup content;
    protected final AdInfo2 request;
    /** The views a tap on counts as a click on the ad. */
    protected final List<View> views = new ArrayList<>();
    protected final ConfigHelper configStore = ConfigHelper.shared();
    protected PopupView.PopupViewBuilder viewBuilder;
    /** Whether the material is drawn, so the view can be shown. */
    protected boolean showing;
    protected Animator animator;
    /** The ad's icon, once loaded. */
    protected Bitmap bitmap;
    private OnCloseListener closeListener;

    public BasePopup(Context context, AttributeSet attrs, int defStyleAttr, TextPopup content) {
        super(context, attrs, defStyleAttr);
        this.content = content;
        this.request = content.getAdInfo();
        initViews();
    }

    public abstract void initViews();

    /** The name of the container the view goes to. */
    public abstract String getTitle();

    /** Sizes and places the view; false when the material is not to be drawn. */
    public boolean getContentView() {
        return true;
    }

    public abstract void applyHeader(AdCallback callback);

    public abstract void bindData(AdCallback callback, String id);

    public abstract void display(AdCallback callback);

    public abstract void applyPopupView(PopupView popupView);

    /** Draws the ad's own view (its video). */
    public abstract void attachContentView(View contentView);

    /** Draws the ad's image. */
    public abstract void setBitmap(Bitmap bitmap);

    @Override
    public void show(AdCallback callback) {
        display(callback);
    }

    /** A click on the ad that reached the view from elsewhere (the game). */
    @Override
    public void onClick() {
        request.onAdClick();
    }

    @Override
    public void dismiss() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        request.closeAd();
        if (closeListener != null) {
            OnCloseListener listener = closeListener;
            closeListener = null;
            listener.onClose();
        }
    }

    @Override
    public void setCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }
}
