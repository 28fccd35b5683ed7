/*
 * Handles clicks on a BaseClickView. It first applies the inherited click area, then builds a
 * CLICK record with a true flag, both ratios at -1.0, mode 1, and the area and jump resolved by
 * NativeManager, and forwards it. All of this happens only when a callback exists.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.view.BaseClickView;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class NativeRatioClickView extends BaseClickView implements S4View {
    private String marker = StringDecrypter.decode(new byte[]{}, 230);
    private String label = StringDecoder.decode(new byte[]{-97}, 173);
    private String caption = StringDecrypter.decode(new byte[]{}, 158);

    public NativeRatioClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        if (clickCallback != null) {
            // Runs before the params are built and only when a callback is set. Both the method
            // and the field are inherited from BaseClickView.
            applyClickArea(clickArea);
            AdRequestParams obj = new AdRequestParams();
            try {
                // Area is looked up before jump here. If either lookup throws, the caught
                // Throwable leaves the default object to be sent.
                obj = AdRequestParams.create(rawX, rawY, localX, localY, true,
                        ModelConstants.AdEventCallback.CLICK).setRatioY(-1.0).setRatioX(-1.0).setMode(1).setArea(NativeManager.getInstance().getArea(view)).setJump(NativeManager.getInstance().handlerJump(view));
            } catch (Throwable ignored) {

            }
            clickCallback.onClick(view, obj);
        }
    }
}
