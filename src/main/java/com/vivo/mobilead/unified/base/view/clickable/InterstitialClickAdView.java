/*
 * Reports a click on this InterstitialBaseView to its click callback as a CLICK event. The event
 * is built from the base view's raw and local touch coordinates, and the clicked view is attached
 * with setView.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.interstitial.widget.InterstitialBaseView;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class InterstitialClickAdView extends InterstitialBaseView implements S7View {
    public InterstitialClickAdView(Context context) {
        super(context);
    }

    private String textPrimary = StringDecoder.decode(new byte[]{-20}, 221);
    private String textSecondary = StringDecrypter.decryptString(new byte[]{}, 182);
    private String textTertiary = StringDecoder.decode(new byte[]{29}, 40);
    @Override
    public void onClick(View v) {
        // There is no try block, so any exception from create or setView escapes onClick. The
        // params are built before the null check, so they are created even when nobody receives
        // them.
        AdRequestParams params = AdRequestParams.create(rawX, rawY,
                localX, localY, false, ModelConstants.AdEventCallback.CLICK).setView(v);
        if (clickCallback != null) {
            clickCallback.onClick(v, params);
        }
    }

}
