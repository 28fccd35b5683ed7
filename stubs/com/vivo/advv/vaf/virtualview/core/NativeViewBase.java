package com.vivo.advv.vaf.virtualview.core;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

/** Stand-in for the VirtualView engine's virtual view drawn by an Android view of its subclass's own. */
public abstract class NativeViewBase extends ViewBase {
    protected View __mNative;

    public NativeViewBase(VafContext context, ViewCache cache) {
        super(context, cache);
    }

    @Override
    public View getNativeView() {
        return __mNative;
    }
}
