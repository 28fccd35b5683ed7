package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.popup.PopupView;

/** Stand-in for the ad SDK's end page of a video ad: a plain popup. */
public class SimplePopupView extends PopupView<AdModel> {
    public SimplePopupView(Context context) {
        super(context);
    }
}
