/*
 * Reports a click on this AdFrameBaseView, created with a style size, to its click callback as a
 * CLICK event. The event carries the base view's raw and local touch coordinates, plus jump and
 * area values that NativeManager computes for the clicked view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdFrameBaseView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.crypto.StringDecrypter;

public class SizedClickAdView extends AdFrameBaseView implements S3View {
    private String textPrimary = StringDecrypter.decryptString(new byte[]{}, 103);
    private String textSecondary = StringDecrypter.decryptString(new byte[]{}, 169);
    private String textTertiary = StringDecrypter.decryptString(new byte[]{}, 46);
    public SizedClickAdView(Context context, int styleSize) {
        super(context, styleSize);
    }

    @Override
    public void onClick(View v) {
        AdRequestParams params = new AdRequestParams();
        // Throwable is caught, so an Error as well as an Exception leaves the empty params from
        // the line above. Those params are still delivered.
        try{
            params = AdRequestParams.create(rawX, rawY,
                    localX, localY, false, ModelConstants.AdEventCallback.CLICK).setJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
        }catch (Throwable e){

        }
        // Params are built and the lookups run even when no callback is registered.
        if (clickCallback != null) {
            clickCallback.onClick(v, params);
        }
    }
}
