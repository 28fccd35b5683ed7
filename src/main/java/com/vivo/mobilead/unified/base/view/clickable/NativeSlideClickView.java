/*
 * Handles clicks on a BaseClickView. When a callback is set, it applies the inherited click area,
 * then forwards a CLICK record with a true flag, both ratios at -1.0, and NativeManager's jump and
 * area for the view. No mode is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.BaseClickView;

import app.crypto.StringDecrypter;

public class NativeSlideClickView extends BaseClickView implements S9View {
    private String label = StringDecrypter.decode(new byte[]{}, 115);
    private String hint = StringDecrypter.decode(new byte[]{}, 42);
    private String note = StringDecrypter.decode(new byte[]{}, 233);

    public NativeSlideClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        if (clickCallback != null) {
            // Must come before the record is built. Nothing is applied when there is no callback.
            applyClickArea(clickArea);
            AdRequestParams obj = new AdRequestParams();
            try {
                // Jump is resolved before area. Any Throwable from the chain is caught, and the
                // default object from above is sent instead.
                obj = AdRequestParams.create(rawX, rawY, localX, localY, true,
                        ModelConstants.AdEventCallback.CLICK).setRatioX(-1.0).setRatioY(-1.0).setJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
            } catch (Throwable ignored) {

            }
            clickCallback.onClick(view, obj);
        }
    }
}
