/*
 * Reports a click on this AdAttrBaseView to its click callback as a CLICK event. The params carry
 * the base view's raw and local touch coordinates, plus the jump and area values that
 * NativeManager derives from the clicked view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdAttrBaseView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class ClickAdOverlayView extends AdAttrBaseView implements S2View{
    public ClickAdOverlayView(Context context) {
        super(context);
    }
    private String textPrimary = StringDecoder.decode(new byte[]{-128}, 177);
    private String textSecondary = StringDecrypter.decryptString(new byte[]{}, 165);
    private String textTertiary = StringDecoder.decode(new byte[]{26}, 47);
    @Override
    public void onClick(View v) {
        AdRequestParams params = new AdRequestParams();
        // If an Exception is thrown here, the empty params created above are kept and still sent.
        // Because the params are built before the callback check, the NativeManager lookups run
        // even when no callback is set.
        try{
            params = AdRequestParams.create(rawX, rawY,
                    localX, localY, true, ModelConstants.AdEventCallback.CLICK).setJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
        }catch (Exception e){

        }
        if (clickCallback != null) {
            clickCallback.onClick(v, params);
        }
    }

}
