/*
 * A FrameLayout that also has the S1View interface type and adds no layout, drawing or touch
 * handling of its own. The one- and two-argument constructors both chain down to the
 * three-argument one, so setup placed there runs for instances built in code and for those
 * inflated from XML.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class ClickFrameLayout extends FrameLayout implements S1View {
    /**
     * Each of these strings is computed once per instance, right after the FrameLayout constructor
     * returns.
     */
    private String marker = StringDecrypter.decode(new byte[]{}, 17);
    private String label = StringDecrypter.decode(new byte[]{}, 166);
    private String hint = StringDecoder.decode(new byte[]{-16}, 196);

    public ClickFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public ClickFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
