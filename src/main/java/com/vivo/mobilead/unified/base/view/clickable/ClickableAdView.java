/*
 * Reports a click on this AdClickBaseView to its click callback as a CLICK event. The event
 * carries the base view's raw and local touch coordinates, and the clicked view is attached
 * through setView.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdClickBaseView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class ClickableAdView extends AdClickBaseView implements S3View {
    public ClickableAdView(Context context) {
        super(context);
    }
    private String textPrimary = StringDecoder.decode(new byte[]{80}, 99);
    private String textSecondary = StringDecrypter.decryptString(new byte[]{}, 218);
    private String textTertiary = StringDecrypter.decryptString(new byte[]{}, 231);
    @Override
    public void onClick(View v) {
        // No NativeManager lookup is made here. Only the coordinates and the view itself go into
        // the params, and an exception while building propagates out of onClick.
        AdRequestParams params = AdRequestParams.create(rawX, rawY,
                localX, localY, false, ModelConstants.AdEventCallback.CLICK).setView(v);
        if (clickCallback != null) {
            clickCallback.onClick(v, params);
        }
    }

}
