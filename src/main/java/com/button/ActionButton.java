/*
 * Builds a FrameLayout whose single child is a centred white label filling it, over a rounded blue
 * GradientDrawable background. The colour setters change that drawable and the label in place.
 */
package com.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A rounded call-to-action button: a filled frame around its label. */
public class ActionButton extends FrameLayout {
    private final TextView textView;
    /**
     * One drawable is kept as the background, so setFillColor repaints the button without setting
     * a new background.
     */
    private final GradientDrawable fill = new GradientDrawable();

    public ActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The radius is in pixels, not dp, so the rounding looks smaller on denser screens.
        fill.setCornerRadius(24);
        fill.setColor(Color.rgb(0x21, 0x96, 0xF3));
        setBackground(fill);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setFillColor(int color) {
        fill.setColor(color);
    }

    public void setLabelColor(int color) {
        textView.setTextColor(color);
    }
}
