/*
 * Reports a click on this AdBaseView to its click callback as a CLICK event. The event carries the
 * base view's raw and local touch coordinates and has the clicked view attached through setView.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdBaseView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.nnative.viewcallback.S7View;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class ClickableAdLayerView extends AdBaseView implements S7View {
    private String textSecondary = StringDecrypter.decryptString(new byte[]{}, 6);

    public ClickableAdLayerView(Context context) {
        super(context);
    }

    private String textPrimary = StringDecoder.decode(new byte[]{71}, 114);
    private String textTertiary = StringDecoder.decode(new byte[]{61}, 12);

    @Override
    public void onClick(View v) {
        // There is no try block around this call, so an exception while building leaves onClick
        // before the callback is reached. The params are built even when no callback is set.
        AdRequestParams params = AdRequestParams.create(rawX, rawY,
                localX, localY, false, ModelConstants.AdEventCallback.CLICK).setView(v);
        if (clickCallback != null) {
            clickCallback.onClick(v, params);
        }
    }

}
