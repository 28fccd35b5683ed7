package com.vivo.mobilead.wrapper;

import android.content.DialogInterface;

/** Stand-in for the ad SDK's wrapper of a dialog's dismiss listener: hands the call on to the wrapped listener, if any. */
public class DismissListenerWrapper<T extends DialogInterface.OnDismissListener> implements DialogInterface.OnDismissListener {
    private final T listener;

    public DismissListenerWrapper(T listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }
}
