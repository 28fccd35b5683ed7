package com.vivo.mobilead.unified.base.view.express;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.ClickCallback;

/**
 * Stand-in for the base of the ad SDK's template ad views (the SDK's renderers can't be had here): a frame
 * that keeps the ad, its request's parameters, the screen's density and the listeners its parts hand
 * clicks and the dislike dialog's showing and dismissal to; a renderer lays out its parts.
 */
public abstract class BaseExpressView extends FrameLayout {
    protected Context context;
    protected float density;
    protected AdModel adModel;
    protected AdParams params;
    protected ClickCallback widgetClickListener;
    protected View.OnClickListener clickListener;
    protected DialogInterface.OnShowListener showListener;
    protected DialogInterface.OnDismissListener dismissListener;

    public BaseExpressView(Context context) {
        this(context, null, 0);
    }

    public BaseExpressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
    }

    public abstract void applyDimens(AdModel adModel, AdParams adParams);

    public abstract LinearLayout createInfoBar(AdAppInfo appInfo);

    public abstract LinearLayout createDefaultTagView(AdModel adModel, AdParams adParams);

    /** The app's developer and version, as its info bar shows them. */
    public String getInfoText(AdAppInfo appInfo) {
        return appInfo == null ? "" : appInfo.getDeveloper() + " " + appInfo.getVersionName();
    }
}
