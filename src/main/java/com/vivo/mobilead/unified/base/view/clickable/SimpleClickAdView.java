/*
 * Reports a click on this AdBaseView to its click callback as a CLICK event. The event carries the
 * base view's raw and local touch coordinates, and the clicked view is attached through setView.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdBaseView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class SimpleClickAdView extends AdBaseView implements S8View {
    public SimpleClickAdView(Context context) {
        super(context);
    }
    private String textPrimary = StringDecoder.decode(new byte[]{-110}, 163);
    private String textSecondary = StringDecoder.decode(new byte[]{19}, 32);
    private String textTertiary = StringDecrypter.decryptString(new byte[]{}, 25);
    @Override
    public void onClick(View v) {
        // Built without a try block and before the null check, so an exception here escapes
        // onClick, and params are created even when no callback is set.
        AdRequestParams params = AdRequestParams.create(rawX, rawY,
                localX, localY, false, ModelConstants.AdEventCallback.CLICK).setView(v);
        if (clickCallback != null) {
            clickCallback.onClick(v, params);
        }
    }

}
