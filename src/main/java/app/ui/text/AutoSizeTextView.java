/*
 * A TextView that picks its own text size just before drawing so a single line fits the width it
 * was given. onMeasure records the measured width minus a margin; onDraw measures the current text
 * with the view's paint, shrinks the size proportionally if it overflows, clamps it between a
 * minimum and maximum, applies it in pixels and then draws. The bounds and margin start from dp
 * defaults and can be replaced by three styled attributes or by the setters.
 */
package app.ui.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.yx.kzhcr.vivo.R;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.util2.DensityUtils;
import app.util2.Logger;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {

    /**
     * These starting values are overwritten in initAttributes by dp conversions, so they are never
     * used as they stand.
     */
    private float minTextSize = 4f;
    private float maxTextSize = 10f;
    private float margin = 6f;

    /**
     * Zero until the first onMeasure; onDraw reads it on every pass.
     */
    private int maxWidth;

    /**
     * Each chained constructor also calls initAttributes, so it may run up to three times, each
     * time recomputing the same values from the same inputs.
     */
    public AutoSizeTextView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        minTextSize = DensityUtils.dpToPx(context, 8f);
        maxTextSize = DensityUtils.dpToPx(context, 14f);
        margin = DensityUtils.dpToPx(context, 6f);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                    R.attr.ozc,
                    R.attr.i4i,
                    R.attr.jqt,
            });
            // The index passed to getDimension is the position in the attribute array above: 0
            // sets margin, 1 the maximum and 2 the minimum; a missing attribute keeps the dp
            // default.
            minTextSize = a.getDimension(2, minTextSize);
            maxTextSize = a.getDimension(1, maxTextSize);
            margin = a.getDimension(0, margin);
            a.recycle();
        }
    }

    /**
     * Rounds each character width up before summing, so the total is never below the paint's exact
     * width; widths 3.2 and 4.1 give 4 + 5 = 9. Returns 0 for null or empty text.
     */
    public int measureTextWidth(Paint paint, String text) {
        int textWidth = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int i = 0; i < len; i++) {
                textWidth += (int) Math.ceil(widths[i]);
            }
        }

        return textWidth;
    }

    public float getmMargin() {
        return margin;
    }

    public float getmMaxTextSize() {
        return maxTextSize;
    }

    public float getmMinTextSize() {
        return minTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float textSize = this.getTextSize();

        // Shrink the text to fit the available width, clamped to the min/max sizes
        float textWidth = measureTextWidth(this.getPaint(), this.getText().toString());
        // Scales the size by the ratio of allowed to measured width: 300 px of text at size 40
        // against maxWidth 200 gives 200 / (300 / 40) = 26.67.
        if (textWidth > maxWidth) {
            textSize = maxWidth / (textWidth / textSize);
        }
        if (textSize < minTextSize) textSize = minTextSize;
        // The clamp applies even when the text already fits, so any size above maxTextSize is cut
        // to it.
        if (textSize > maxTextSize) textSize = maxTextSize;

        String msg = StringDecrypter.decryptString(new byte[] {}, 234) + textSize;
        String title = StringDecrypter.decryptString(new byte[] {}, 188);
        Logger.logDebugTagged(title, msg);

        String maxSizeMessage = StringDecoder.decodeString(new byte[] {}, 236) + this.maxTextSize;
        String title1 = StringDecrypter.decryptString(new byte[] {}, 133);
        Logger.logDebugTagged(title1, maxSizeMessage);

        // Set in pixels because every bound here is already in pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        super.onDraw(canvas);
    }

    public void setmMargin(float margin) {
        this.margin = margin;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses only the size part of the spec, whatever its mode, and truncates: a 300 px spec
        // with an 18 px margin gives 282.
        maxWidth = (int) (View.MeasureSpec.getSize(widthMeasureSpec) - margin);
    }

    /**
     * Like the other setters, this only changes the field; the new bound is used the next time
     * onDraw runs.
     */
    public void setmMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setmMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }
}
