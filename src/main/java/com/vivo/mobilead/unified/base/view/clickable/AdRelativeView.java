/*
 * A RelativeLayout that also implements S8View, with the standard constructor chain and three
 * private string fields set on creation.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.crypto.StringDecrypter;

public class AdRelativeView extends RelativeLayout implements S8View {
    public AdRelativeView(Context context) {
        // Passes null attributes and then a zero default style down the chain, so layout inflation
        // and code creation reach the same RelativeLayout constructor.
        this(context, null);
    }

    public AdRelativeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    private String textPrimary = StringDecrypter.decryptString(new byte[]{}, 1);
    private String textSecondary = StringDecrypter.decryptString(new byte[]{}, 0);
    private String textTertiary = StringDecrypter.decryptString(new byte[]{}, 6);
    public AdRelativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
