/*
 * Reports clicks on an AdFrameBaseView as CLICK events with a false flag, carrying the inherited
 * coordinates plus the jump and area resolved through NativeManager. If building the record fails,
 * a default record is still delivered.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdFrameBaseView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class NativeFallbackClickView extends AdFrameBaseView implements S9View {
    private String label = StringDecoder.decode(new byte[]{-75}, 135);
    private String hint = StringDecoder.decode(new byte[]{62}, 10);
    private String note = StringDecrypter.decode(new byte[]{}, 139);

    @Override
    public void onClick(View view) {
        // This default object is what the callback gets when create() or a NativeManager lookup
        // throws an Exception.
        AdRequestParams obj = new AdRequestParams();
        try {
            // Only Exception is caught here, so an Error still escapes onClick.
            obj = AdRequestParams.create(rawX, rawY, localX, localY, false,
                    ModelConstants.AdEventCallback.CLICK).setJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception ignored) {

        }
        if (clickCallback != null) {
            clickCallback.onClick(view, obj);
        }
    }

    /**
     * The int is passed straight to AdFrameBaseView.
     */
    public NativeFallbackClickView(Context context, int i) {
        super(context, i);
    }
}
