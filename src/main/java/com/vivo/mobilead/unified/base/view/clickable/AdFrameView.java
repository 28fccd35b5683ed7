/*
 * A FrameLayout that also implements S8View, with the three standard view constructors and three
 * private string fields set when an instance is created.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.crypto.StringDecoder;

public class AdFrameView extends FrameLayout implements S8View {
    public AdFrameView(@NonNull Context context) {
        // Passes null attributes, and the next constructor passes a zero default style. Every
        // creation path therefore ends in the three-argument FrameLayout constructor.
        this(context, null);
    }

    public AdFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    private String textPrimary = StringDecoder.decode(new byte[]{16}, 33);
    private String textSecondary = StringDecoder.decode(new byte[]{-6}, 201);
    private String textTertiary = StringDecoder.decode(new byte[]{-41}, 226);
    public AdFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
