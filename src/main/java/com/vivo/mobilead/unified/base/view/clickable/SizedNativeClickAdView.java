/*
 * Reports a click on this AdStyledBaseView to its click callback as a CLICK event. The event
 * carries the base view's raw and local touch coordinates, plus the jump and area values that
 * NativeManager derives from the clicked view. The view can be created from a single style size or
 * from an array of sizes.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdStyledBaseView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class SizedNativeClickAdView extends AdStyledBaseView implements S8View {
    private String textPrimary;
    private String textSecondary;
    private String textTertiary;
    /**
     * The string fields are declared without initialisers and are assigned here after the super
     * call. Each constructor gives them its own values.
     */
    public SizedNativeClickAdView(Context context, int styleSize) {
        super(context, styleSize);
        textPrimary = StringDecoder.decode(new byte[]{-122}, 183);
        textSecondary = StringDecrypter.decryptString(new byte[]{}, 125);
        textTertiary = StringDecoder.decode(new byte[]{-8}, 205);
    }
    @Override
    public void onClick(View v) {
        AdRequestParams params = new AdRequestParams();
        // If an Exception is thrown, the empty params created above remain and are still sent. An
        // Error is not caught.
        try{
            params = AdRequestParams.create(rawX, rawY,
                    localX, localY, false, ModelConstants.AdEventCallback.CLICK).setJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
        }catch (Exception e){

        }
        // The check follows the build, so the NativeManager lookups run even when no callback is
        // set.
        if (clickCallback != null) {
            clickCallback.onClick(v, params);
        }
    }

    /**
     * Passes the size array straight to AdStyledBaseView, then assigns the string fields with
     * values that differ from the other constructor.
     */
    public SizedNativeClickAdView(Context context, float[] sizes) {
        super(context, sizes);
        textPrimary = StringDecoder.decode(new byte[]{-70}, 139);
        textSecondary = StringDecrypter.decryptString(new byte[]{}, 54);
        textTertiary = StringDecoder.decode(new byte[]{-63}, 244);
    }
}
