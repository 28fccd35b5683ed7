package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdBaseWidget;
import com.vivo.mobilead.util.AdInfoUtils2;

/**
 * Stand-in for the ad SDK's ad button (a vendor library that can't be had here): the clickable text of
 * AdBaseWidget showing the action its ad offers; its clicks report the area NativeManager.getArea gives.
 */
public class BaseClickView extends AdBaseWidget {
    protected int clickArea;

    public BaseClickView(Context context) {
        this(context, null, 0);
    }

    public BaseClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private AdModel adModel;

    /** The ad whose action the button offers. */
    public void setText(AdModel adModel) {
        this.adModel = adModel;
    }

    /** Shows the action the ad's app offers now (open it, download it...). */
    public void updateState() {
        setText(AdInfoUtils2.getActionText(getContext(), adModel));
    }

    protected void applyClickArea(int area) {
    }
}
