package com.vivo.mobilead.wrapper;

import android.content.DialogInterface;

/** Stand-in for the ad SDK's wrapper of a dialog's show listener: hands the call on to the wrapped listener, if any. */
public class ShowListenerWrapper<T extends DialogInterface.OnShowListener> implements DialogInterface.OnShowListener {
    private final T listener;

    public ShowListenerWrapper(T listener) {
        this.listener = listener;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (listener != null) {
            listener.onShow(dialog);
        }
    }
}
