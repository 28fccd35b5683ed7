package com.vivo.advv.vaf.virtualview.view.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** Stand-in for the VirtualView engine's image drawn by an ImageView, sized to the image it is given. */
public class NativeImage extends ImageBase {
    private final ImageView imageView;

    public NativeImage(VafContext context, ViewCache cache) {
        super(context, cache);
        imageView = new ImageView(context.forViewConstruction());
    }

    @Override
    public View getNativeView() {
        return imageView;
    }

    public void setBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable, boolean refresh) {
        imageView.setImageDrawable(drawable);
    }

    public void setAutoDimX(int width) {
        imageView.setMinimumWidth(width);
    }

    public void setAutoDimY(int height) {
        imageView.setMinimumHeight(height);
    }
}
