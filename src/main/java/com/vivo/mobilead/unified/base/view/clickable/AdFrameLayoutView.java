/*
 * A FrameLayout that also implements S14View. It has only a single-context constructor and three
 * private string fields set on creation, so it lays out children exactly as FrameLayout does.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.nnative.viewcallback.S14View;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class AdFrameLayoutView extends FrameLayout implements S14View {
    public AdFrameLayoutView(@NonNull Context context) {
        super(context);
    }
    private String textPrimary = StringDecoder.decode(new byte[]{-39}, 232);
    private String textSecondary = StringDecoder.decode(new byte[]{108}, 95);
    private String textTertiary = StringDecrypter.decryptString(new byte[]{}, 162);
}
