/*
 * Draws its drawable clipped to a rounded rectangle that fills the view. onDraw converts the
 * drawable to a bitmap and wraps it in a clamped BitmapShader. The shader is scaled so the bitmap
 * covers the whole view, then a round rect is painted with it. The radius comes from the
 * roundCornerRadius attribute or setCornerRadius, and the shader is rebuilt on every draw.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.yx.kzhcr.vivo.R;

public class RoundedImageView extends AppCompatImageView {
  /**
   * The constructor always overwrites this 10 with the attribute value, which defaults to 0.
   */
  private int mCornerRadius = 10;
  private Matrix mMatrix;
  private BitmapShader mBitmapShader;
  private Paint mRoundPaint;

  public RoundedImageView(Context context) {
    this(context, null);
  }

  public RoundedImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private Bitmap toBitmap(Drawable drawable) {
    if (drawable instanceof BitmapDrawable) {
      return ((BitmapDrawable) drawable).getBitmap();
    }

    // A drawable without an intrinsic size, such as a ColorDrawable reporting -1, falls back to
    // the view's current size.
    Bitmap bitmap = Bitmap.createBitmap(
        drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth(),
        drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight(),
        Bitmap.Config.ARGB_8888
    );
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    drawable.draw(canvas);

    return bitmap;
  }

  public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mMatrix = new Matrix();
    mRoundPaint = new Paint();
    mRoundPaint.setAntiAlias(true);

    if (Build.VERSION.SDK_INT < 18) {
      setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    // A missing attribute yields 0, which gives square corners.
    TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{R.attr.roundCornerRadius});
    mCornerRadius = ta.getDimensionPixelOffset(0, 0);
  }

  public void setCornerRadius(int cornerRadius) {
    // Nothing is invalidated here, so the new radius appears at the next redraw.
    this.mCornerRadius = cornerRadius;
  }

  @Override
  public void onDraw(Canvas canvas) {
    Drawable drawable = getDrawable();
    if (drawable == null) {
      return;
    }
    if (mCornerRadius < 0) {
      // A negative radius is clamped to 0 before drawing.
      mCornerRadius = 0;
    }
    Bitmap bmp = toBitmap(getDrawable());
    mBitmapShader = new BitmapShader(bmp, Shader.TileMode.CLAMP,
        Shader.TileMode.CLAMP);

    float scale = 1.0f;
    if (bmp.getWidth() != getWidth() || bmp.getHeight() != getHeight()) {
      // The larger ratio makes the bitmap cover both dimensions. For example, a 200x100 bitmap in
      // a 100x100 view gives max(0.5, 1.0) = 1.0, so the height fits and the extra width is cut
      // off on the right, since scaling starts from the top-left origin.
      scale = Math.max(getWidth() * 1.0f / bmp.getWidth(), getHeight()
          * 1.0f / bmp.getHeight());
    }

    mMatrix.setScale(scale, scale);
    mBitmapShader.setLocalMatrix(mMatrix);
    mRoundPaint.setShader(mBitmapShader);

    RectF rect = new RectF(0, 0, getWidth(), getHeight());
    // The shader fills only the rounded area, so the corners outside it stay transparent.
    canvas.drawRoundRect(rect, mCornerRadius, mCornerRadius, mRoundPaint);
  }
}
