package com.vivo.mobilead.unified.base.view.popup;

import android.app.Dialog;
import android.content.Context;

import com.vivo.mobilead.unified.base.view.popup.callback.PopupCallback;

/**
 * Stand-in for the base of the ad SDK's popups over its video ads (their own layouts are not rebuilt): a
 * dialog that keeps the data of type T it shows and the callback its actions go to.
 */
public class PopupView<T> extends Dialog {
    protected T data;
    protected PopupCallback popupCallback;

    public PopupView(Context context) {
        super(context);
    }

    public void setAdModel(T data) {
        this.data = data;
    }

    public void setPopupCallback(PopupCallback popupCallback) {
        this.popupCallback = popupCallback;
    }
}
