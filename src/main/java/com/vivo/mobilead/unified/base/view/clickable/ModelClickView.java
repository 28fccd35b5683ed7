/*
 * Turns a click on this AdModelBaseView into a CLICK event record. The record carries the
 * inherited touch coordinates, a true flag and the clicked view, and is passed to the inherited
 * click callback.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdModelBaseView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class ModelClickView extends AdModelBaseView implements S9View {
    private String label = StringDecoder.decode(new byte[]{55}, 5);
    private String hint = StringDecrypter.decode(new byte[]{}, 66);
    private String note = StringDecrypter.decode(new byte[]{}, 70);

    public ModelClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Built with chained setters instead of create(), so no NativeManager lookup can throw
        // here. No jump or area is attached.
        AdRequestParams obj = new AdRequestParams().setRawX(rawX).setRawY(rawY).setDownX(localX).setDownY(localY).setFlag(true).setEventCallback(ModelConstants.AdEventCallback.CLICK).setView(view);

        // The record is always built, but with no callback set the click goes no further.
        if (clickCallback != null) {
            clickCallback.onClick(view, obj);
        }
    }
}
