package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

/** Stand-in for the ad SDK's holder of a rendered template: its view and the engine context it was built in; released, it lets both go. */
public class AdContainer {
    private View view;
    private VafContext vafContext;

    public AdContainer(View view, VafContext vafContext) {
        this.view = view;
        this.vafContext = vafContext;
    }

    public View getView() {
        return view;
    }

    public VafContext getVafContext() {
        return vafContext;
    }

    public void release() {
        view = null;
        vafContext = null;
    }
}
