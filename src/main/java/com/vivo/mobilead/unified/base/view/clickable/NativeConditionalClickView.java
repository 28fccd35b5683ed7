/*
 * Forwards clicks on an AdBaseWidget as CLICK events. Both ratio values are forced to -1.0, and
 * jump and area come from NativeManager. Nothing is built unless a callback is registered.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdBaseWidget;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.crypto.StringDecoder;

public class NativeConditionalClickView extends AdBaseWidget implements S9View {
    private String label = StringDecoder.decode(new byte[]{55}, 5);
    private String hint = StringDecoder.decode(new byte[]{71}, 115);
    private String note = StringDecoder.decode(new byte[]{-113}, 186);

    public NativeConditionalClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // No callback means no allocation and no NativeManager calls at all.
        if (clickCallback != null) {
            AdRequestParams obj = new AdRequestParams();
            try {
                // The ratios are set before the lookups. If the jump or area lookup throws, the
                // caught Throwable discards the whole chain and the bare default object from above
                // is sent.
                obj = AdRequestParams.create(rawX, rawY, localX, localY, true,
                        ModelConstants.AdEventCallback.CLICK).setRatioX(-1.0).setRatioY(-1.0).setJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
            } catch (Throwable ignored) {

            }
            clickCallback.onClick(view, obj);
        }
    }
}
