/*
 * Reports clicks on an attribute-driven ad view as CLICK events. onClick combines the inherited
 * touch coordinates with the jump and area values that NativeManager works out for the clicked
 * view, then hands the result to the inherited callback.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.ad.view.AdAttrBaseView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class NativeAttrClickView extends AdAttrBaseView implements S9View {
    private String label = StringDecoder.decode(new byte[]{94}, 108);
    private String hint = StringDecoder.decode(new byte[]{28}, 40);
    private String note = StringDecrypter.decode(new byte[]{}, 211);

    public NativeAttrClickView(Context context) {
        this(context, null);
    }

    @Override
    public void onClick(View view) {
        // This is the fallback. If create() or either NativeManager lookup throws an Exception,
        // the callback still receives this bare object, with no coordinates, jump or area.
        AdRequestParams obj = new AdRequestParams();
        try {
            // The flag is true here. Only Exception is caught, so an Error raised by these lookups
            // still propagates out of onClick.
            obj = AdRequestParams.create(rawX, rawY, localX, localY, true, ModelConstants.AdEventCallback.CLICK).setJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception ignored) {

        }
        if (clickCallback != null) {
            clickCallback.onClick(view, obj);
        }
    }

    /**
     * The XML-inflation constructor. It passes a default style of 0, and the one-argument
     * constructor reaches it with null attributes.
     */
    public NativeAttrClickView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeAttrClickView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
