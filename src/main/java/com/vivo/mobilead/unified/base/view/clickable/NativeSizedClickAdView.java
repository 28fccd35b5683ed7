/*
 * Reports a click on this AdFrameBaseView, created with a style size, to its click callback as a
 * CLICK event. The event carries the base view's raw and local touch coordinates, plus the jump
 * and area values that NativeManager derives from the clicked view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdFrameBaseView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class NativeSizedClickAdView extends AdFrameBaseView implements S8View {
    public NativeSizedClickAdView(Context context, int styleSize) {
        super(context, styleSize);
    }
    private String textPrimary = StringDecoder.decode(new byte[]{-101}, 170);
    private String textSecondary = StringDecoder.decode(new byte[]{93}, 110);
    private String textTertiary = StringDecrypter.decryptString(new byte[]{}, 179);
    @Override
    public void onClick(View v) {
        AdRequestParams params = new AdRequestParams();
        // An Exception while building keeps the empty params created above, and they are still
        // delivered. An Error escapes onClick.
        try{
            params = AdRequestParams.create(rawX, rawY,
                    localX, localY, false, ModelConstants.AdEventCallback.CLICK).setJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
        }catch (Exception e){

        }
        // Params are built whether or not a callback exists.
        if (clickCallback != null) {
            clickCallback.onClick(v, params);
        }
    }
}
