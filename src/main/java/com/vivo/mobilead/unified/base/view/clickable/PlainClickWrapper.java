/*
 * Forwards clicks on an AdBaseWidget as CLICK records. Each record holds the inherited
 * coordinates, a true flag and the clicked view. Nothing is built unless a callback is registered.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdBaseWidget;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.nnative.viewcallback.S6View;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class PlainClickWrapper extends AdBaseWidget implements S6View {
    private String marker = StringDecrypter.decode(new byte[]{}, 123);
    private String hint = StringDecoder.decode(new byte[]{-127}, 181);
    private String note = StringDecrypter.decode(new byte[]{}, 212);

    public PlainClickWrapper(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        if (clickCallback != null) {
            // There is no try block. An exception from create() propagates out of onClick, and the
            // callback is then not called.
            AdRequestParams obj = AdRequestParams.create(rawX, rawY, localX, localY, true,
                    ModelConstants.AdEventCallback.CLICK).setView(view);
            clickCallback.onClick(view, obj);
        }
    }
}
