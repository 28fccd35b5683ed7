/*
 * Turns a click on this view into a CLICK event and passes it to the registered click callback.
 * The click area is applied first. An AdRequestParams is then built from the raw and local touch
 * coordinates held by the base view, with mode, ratio, area and jump values set; the area and jump
 * come from the NativeManager singleton for the clicked view. Nothing is built or sent when no
 * callback is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.BaseClickView;

import app.crypto.StringDecrypter;

public class AdClickableOverlayView extends BaseClickView implements S2View{
    private String textPrimary = StringDecrypter.decryptString(new byte[]{}, 34);
    private String textSecondary = StringDecrypter.decryptString(new byte[]{}, 10);
    private String textTertiary = StringDecrypter.decryptString(new byte[]{}, 145);
    public AdClickableOverlayView(Context context) {
        // Chains to the two-argument constructor with null attributes, which passes a zero default
        // style on to BaseClickView.
        this(context, null);
    }

    @Override
    public void onClick(View v) {
        if (clickCallback != null) {
            applyClickArea(clickArea);
            AdRequestParams params = new AdRequestParams();
            // If building the params or either NativeManager lookup throws, even with an Error,
            // the empty params created above are sent instead.
            try{
            params = AdRequestParams.create(rawX, rawY,
                    localX, localY, true, ModelConstants.AdEventCallback.CLICK).setMode(1).setRatioX(-1.0).setRatioY(-1.0).setArea(NativeManager.getInstance().getArea(v)).setJump(NativeManager.getInstance().handlerJump(v));
            }catch(Throwable error){}
            clickCallback.onClick(v, params);
        }
    }
    public AdClickableOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdClickableOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
