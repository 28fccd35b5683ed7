package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.unified.base.callback.ClickCallback;

import java.io.File;

/**
 * Stand-in for the ad SDK's clickable image (a vendor library that can't be had here): an ImageView
 * (its corners' radius is not drawn) that shows an image from its bytes or file, keeps where the last
 * touch was lifted and lets its subclass hand each click on to its ClickCallback.
 */
public class AdFrameBaseView extends ImageView implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int localX;
    protected int localY;
    protected ClickCallback clickCallback;

    public AdFrameBaseView(Context context, int radius) {
        super(context);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(ClickCallback callback) {
        clickCallback = callback;
    }

    /** Shows the image in the bytes, or else the one in the file. */
    public void setGifData(byte[] data, File file) {
        Bitmap bitmap = data != null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
        if (bitmap == null && file != null) {
            bitmap = BitmapFactory.decodeFile(file.getPath());
        }
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }

    /** The colour shown round the image's corners. */
    public void setGifRoundWithOverlayColor(int color) {
        setBackgroundColor(color);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            localX = (int) event.getX();
            localY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
    }
}
