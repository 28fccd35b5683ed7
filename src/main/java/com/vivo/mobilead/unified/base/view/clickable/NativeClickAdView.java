/*
 * Reports a click on this AdClickBaseView to its click callback as a CLICK event. The event
 * carries the base view's raw and local touch coordinates, plus the jump and area values that the
 * NativeManager singleton computes for the clicked view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdClickBaseView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class NativeClickAdView extends AdClickBaseView implements S8View {
    public NativeClickAdView(Context context) {
        super(context);
    }
    private String textPrimary = StringDecoder.decode(new byte[]{-87}, 152);
    private String textSecondary = StringDecrypter.decryptString(new byte[]{}, 240);
    private String textTertiary = StringDecoder.decode(new byte[]{-37}, 238);
    @Override
    public void onClick(View v) {
        AdRequestParams params = new AdRequestParams();
        // If create or a NativeManager lookup throws an Exception, the empty params from the line
        // above survive and are still passed to the callback. An Error is not caught.
        try {
            params = AdRequestParams.create(rawX, rawY,
                    localX, localY, false, ModelConstants.AdEventCallback.CLICK)
                    .setJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
        }catch (Exception e){

        }
        // The check comes after building, so the lookups run even with no callback registered.
        if (clickCallback != null) {
            clickCallback.onClick(v, params);
        }
    }
}
