package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;

/** Stand-in for the ad SDK's click callback of its widgets: the clicked view and where and how it was clicked. */
public interface ClickCallback {
    void onClick(View view, AdRequestParams params);
}
