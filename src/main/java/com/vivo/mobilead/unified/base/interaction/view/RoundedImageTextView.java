/*
 * A frame that stacks a full-size image under a full-size text label and, when any corner radius
 * is non-zero, clips everything it draws to a rounded rectangle. The image child is added first
 * and the text child second, so the text paints on top. Nearly all setters simply forward to one
 * of the two children. The IView methods pass the virtual-view framework's measure and layout
 * calls straight to the standard View methods, so the framework can drive this view like any other
 * component, while the corner radii are read fresh on every draw.
 */
package com.vivo.mobilead.unified.base.interaction.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.advv.vaf.virtualview.view.image.NativeImageImp;
import com.vivo.mobilead.util.LogUtil;

import java.io.File;

import app.crypto.StringDecoder;

public class RoundedImageTextView extends FrameLayout implements IView {
    /**
     * Kept as fields and refilled on each draw rather than allocated per frame.
     */
    private Path clipPath;
    private RectF clipRect;
    private NativeImageImp imageView;
    private TextView textView;
    /**
     * Corner radii go unchanged into Path.addRoundRect, so they are in canvas units; all four at 0
     * turns clipping off entirely.
     */
    private int borderTopLeftRadius = 0;
    private int borderTopRightRadius = 0;
    private int borderBottomLeftRadius = 0;
    private int borderBottomRightRadius = 0;


    public RoundedImageTextView(Context context) {
        super(context);
        clipPath = new Path();
        clipRect = new RectF();

        imageView = new NativeImageImp(context);
        // -1 is MATCH_PARENT, so both children fill the whole frame and overlap.
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(-1, -1);
        imgParams.gravity = Gravity.CENTER;
        addView(imageView, imgParams);
        // FIT_XY stretches the image to the frame regardless of aspect ratio until setScaleType
        // changes it.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        textView = new TextView(context);
        textView.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(-1, -1);
        textParams.gravity = Gravity.CENTER;
        addView(textView, textParams);
        // A ViewGroup with the will-not-draw flag set has draw() skipped in favour of
        // dispatchDraw, which would bypass the clipping override below; clearing the flag makes
        // draw() run.
        setWillNotDraw(false);
    }

    /**
     * Both the raw bytes and the file are handed to the image child's decode2Src, which decides
     * how to use them.
     */
    public void decodeImage(byte[] rawData, File imagePath) {
        imageView.decode2Src(rawData, imagePath);
    }

    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // Fast path: with no rounding there is nothing to clip, so the frame draws normally.
            if (borderTopLeftRadius == 0 && borderTopRightRadius == 0
                    && borderBottomLeftRadius == 0 && borderBottomRightRadius == 0) {
                super.draw(canvas);
                return;
            }

            // Uses the measured size, not the current bounds; a view measured at 200x100 clips to
            // the rect (0,0,200,100).
            clipRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            clipPath.reset();
            // addRoundRect expects an x/y radius pair per corner in the order top-left, top-right,
            // bottom-right, bottom-left; equal x and y values give circular corners, e.g. top-left
            // 12 sets radii[0] and radii[1] to 12.
            float[] radii = new float[8];
            radii[0] = borderTopLeftRadius;
            radii[1] = borderTopLeftRadius;

            radii[2] = borderTopRightRadius;
            radii[3] = borderTopRightRadius;

            radii[4] = borderBottomRightRadius;
            radii[5] = borderBottomRightRadius;

            radii[6] = borderBottomLeftRadius;
            radii[7] = borderBottomLeftRadius;
            clipPath.addRoundRect(clipRect, radii, Path.Direction.CCW);
            canvas.save();
            canvas.clipPath(clipPath);
            super.draw(canvas);
        } catch (Exception e) {
            // Concatenating with "" turns a null message into the text "null" instead of passing
            // null to the logger.
            String msg = "" + e.getMessage();
            // Any exception while drawing is logged and swallowed; if it occurs before super.draw,
            // nothing is drawn for that frame.
            LogUtil.logWarn(StringDecoder.decode(new byte[]{}, 68), msg);
        }
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Each radius setter only stores the value; it is used at the next draw, and nothing here
     * requests one.
     */
    public void setBorderBottomLeftRadius(int borderBottomLeftRadius) {
        this.borderBottomLeftRadius = borderBottomLeftRadius;
    }

    public void setBorderBottomRightRadius(int borderBottomRightRadius) {
        this.borderBottomRightRadius = borderBottomRightRadius;
    }

    public void setBorderTopLeftRadius(int borderTopLeftRadius) {
        this.borderTopLeftRadius = borderTopLeftRadius;
    }

    public void setBorderTopRightRadius(int borderTopRightRadius) {
        this.borderTopRightRadius = borderTopRightRadius;
    }

    /**
     * This and the following text setters forward unchanged to the text child.
     */
    public void setEllipsize(TextUtils.TruncateAt where) {
        textView.setEllipsize(where);
    }

    public void setGravity(int gravity) {
        textView.setGravity(gravity);
    }

    public void setLines(int lines) {
        textView.setLines(lines);
    }

    public void setMaxEms(int maxEms) {
        textView.setMaxEms(maxEms);
    }

    public void setMaxHeight(int maxHeight) {
        textView.setMaxHeight(maxHeight);
    }

    public void setMaxLines(int maxLines) {
        textView.setMaxLines(maxLines);
    }

    public void setMaxWidth(int maxWidth) {
        textView.setMaxWidth(maxWidth);
    }

    public void setPaintFlags(int flags) {
        textView.setPaintFlags(flags);
    }

    /**
     * Sets the bitmap directly on the image child.
     */
    public void setPicBg(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Despite the parameter name, any colour int is accepted; the constructor starts the text
     * background as transparent.
     */
    public void setTvBg(int transparent) {
        textView.setBackgroundColor(transparent);
    }

    public void setTextSize(int unit, float size) {
        textView.setTextSize(unit, size);
    }

    public void setTypeface(Typeface typeface, int style) {
        textView.setTypeface(typeface, style);
    }

    public void setLineSpacing(float add, float mult) {
        textView.setLineSpacing(add, mult);
    }
}
