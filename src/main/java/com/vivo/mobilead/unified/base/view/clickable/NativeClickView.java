/*
 * Turns a click on an AdFrameBaseView into a CLICK event record. The record holds the inherited
 * touch coordinates, a false flag and the jump and area that NativeManager resolves for the
 * clicked view. Any failure while building it leaves a bare record, which is still delivered.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdFrameBaseView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class NativeClickView extends AdFrameBaseView implements S1View {
    private String marker = StringDecrypter.decode(new byte[]{}, 32);
    private String label = StringDecrypter.decode(new byte[]{}, 50);
    private String hint = StringDecoder.decode(new byte[]{75}, 127);

    /**
     * The int is passed to AdFrameBaseView unchanged.
     */
    public NativeClickView(Context context, int i) {
        super(context, i);
    }

    @Override
    public void onClick(View view) {
        // If any step below throws, this default object is sent instead.
        AdRequestParams obj = new AdRequestParams();

        try {
            // Throwable is caught, so even an Error from NativeManager falls back to the bare
            // params rather than ending the click.
            obj = AdRequestParams.create(rawX, rawY, localX, localY, false,
                    ModelConstants.AdEventCallback.CLICK).setJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
        } catch (Throwable ignored) {

        }
        if (clickCallback != null) {
            clickCallback.onClick(view, obj);
        }
    }
}
