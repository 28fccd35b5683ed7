/*
 * Reports a click on this AdStyledBaseView, created with a style size, to its click callback as a
 * CLICK event. The event is built from the base view's raw and local touch coordinates, and the
 * clicked view is attached through setView.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdStyledBaseView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.nnative.viewcallback.S7View;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class SizedClickableAdView extends AdStyledBaseView implements S7View {
    public SizedClickableAdView(Context context, int styleSize) {
        super(context, styleSize);
    }

    private String textPrimary = StringDecoder.decode(new byte[]{-22}, 219);
    private String textSecondary = StringDecoder.decode(new byte[]{88}, 108);
    private String textTertiary = StringDecrypter.decryptString(new byte[]{}, 40);

    @Override
    public void onClick(View v) {
        // Nothing catches an exception from create or setView, so it leaves onClick before the
        // callback runs. The params are built even without a callback.
        AdRequestParams params = AdRequestParams.create(rawX, rawY,
                localX, localY, false, ModelConstants.AdEventCallback.CLICK).setView(v);
        if (clickCallback != null) {
            clickCallback.onClick(v, params);
        }
    }

}
