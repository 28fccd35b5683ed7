/*
 * A FrameLayout that also has the S9View type and adds no behaviour. Because it has only the
 * Context constructor, LayoutInflater cannot build it from a layout file, so it must be created in
 * code.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class SilentClickFrameLayout extends FrameLayout implements S9View {
    private String label = StringDecoder.decode(new byte[]{101}, 87);
    private String hint = StringDecrypter.decode(new byte[]{}, 154);
    private String note = StringDecoder.decode(new byte[]{-95}, 148);

    public SilentClickFrameLayout(@NonNull Context context) {
        super(context);
    }
}
