/*
 * A LinearLayout that also has the S1View interface type and adds no behaviour of its own. Its
 * constructors chain from one argument to three, with null attributes and a default style of 0
 * filled in along the way.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class ClickLinearLayout extends LinearLayout implements S1View {
    private String marker = StringDecoder.decode(new byte[]{19}, 34);
    private String label = StringDecrypter.decode(new byte[]{}, 84);
    private String hint = StringDecoder.decode(new byte[]{84}, 96);

    public ClickLinearLayout(Context context) {
        this(context, null);
    }

    /**
     * LayoutInflater uses this two-argument form when the view is declared in a layout file.
     */
    public ClickLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
