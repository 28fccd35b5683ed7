package com.vivo.advv.vaf.virtualview.view.text;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** Stand-in for the VirtualView engine's text drawn by a TextView, clickable when it has an action. */
public class NativeText extends ViewBase {
    private final TextView textView;

    /** The engine's builder of text with its own line height. */
    public static class VVLineHeightSpannableStringBuilder extends SpannableStringBuilder {
        /** Holds the text in place of what it held (the line height is the renderer's, not drawn here). */
        public void setContent(CharSequence text, float lineHeight) {
            clear();
            append(text);
        }
    }

    public NativeText(VafContext context, ViewCache cache) {
        super(context, cache);
        textView = new TextView(context.forViewConstruction());
    }

    @Override
    public View getNativeView() {
        return textView;
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public boolean isClickable() {
        return getAction() != null;
    }

    public boolean isClick2() {
        return isClickable();
    }
}
