/*
 * Turns a click on an AdTileBaseView into a CLICK record. The record carries the inherited
 * coordinates, a false flag and the clicked view, and is passed to the inherited callback without
 * any NativeManager lookup.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdTileBaseView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class PlainClickTile extends AdTileBaseView implements S1View {
    private String marker = StringDecoder.decode(new byte[]{42}, 27);
    private String label = StringDecrypter.decode(new byte[]{}, 33);
    private String hint = StringDecrypter.decode(new byte[]{}, 42);

    public PlainClickTile(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // There is no try block. If create() throws, the exception leaves onClick and no callback
        // runs. The record is built even when no callback is set.
        AdRequestParams obj = AdRequestParams.create(this.rawX, this.rawY, this.localX, this.localY, false, ModelConstants.AdEventCallback.CLICK).setView(view);
        if (this.clickCallback != null) {
            this.clickCallback.onClick(view, obj);
        }
    }
}
