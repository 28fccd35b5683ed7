package com.vivo.mobilead.unified.base.view.popup;

import android.app.Dialog;
import android.content.Context;

import com.vivo.mobilead.unified.base.view.popup.callback.PopupCallback;

/**
 * Stand-in for the base of the ad SDK's popups over its video ads (their own layouts are not rebuilt): a
 * dialog that is given the data of type T it shows and the callback its actions go to, and keeps nothing.
 */
public class PopupView<T> extends Dialog {
    public PopupView(Context context) {
        super(context);
    }

    public void setAdModel(T data) {
    }

    public void setPopupCallback(PopupCallback popupCallback) {
    }
}
