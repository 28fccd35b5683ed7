/*
 * An image node that can switch between two frames, taken either from two bitmaps or from two
 * drawable resource ids. It also records two source strings that arrive as string attributes. The
 * constructor resolves the ids of those two attributes through the context's string loader so
 * setAttribute can match incoming keys against them. Callers hand in frames and then call
 * showFirstFrame or showSecondFrame, which size the node to the chosen frame before displaying it.
 */
package com.vivo.mobilead.unified.base.interaction.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * 自定义组件-逐帧图片
 */
public class NativeFrameImage extends NativeImage {

    private int primarySrcId;
    private int secondarySrcId;
    private String primarySrc;
    private String secondarySrc;

    public NativeFrameImage(VafContext context, ViewCache cache) {
        super(context, cache);

        StringLoader stringLoader = context.getStringLoader();
        // Both ids are resolved once per node; setAttribute compares incoming keys with them after
        // the base class has had its turn.
        primarySrcId = stringLoader.getStringId(StringDecrypter.decrypt(new byte[]{}, 22), false);
        secondarySrcId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 241), false);
    }

    public String getPrimarySrc() {
        return primarySrc;
    }

    public String getSecondarySrc() {
        return secondarySrc;
    }

    private Bitmap[] frames;
    private int[] frameResIds;

    @Override
    public boolean setAttribute(int key, String value) {
        boolean ret = super.setAttribute(key, value);
        if (ret) {
            return true;
        }

        // Only keys left unclaimed by the base class and matching one of the resolved ids are
        // stored here, as plain strings. Any other key is reported as unhandled.
        if (key == primarySrcId) {
            ret = true;
            primarySrc = value;
        } else if (key == secondarySrcId) {
            ret = true;
            secondarySrc = value;
        }
        return ret;
    }

    public static class Builder implements ViewBase.IBuilder {

        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new NativeFrameImage(context, cache);
        }
    }

    /**
     * Only an array of exactly two bitmaps is accepted. Null or any other length is ignored, and
     * the previously set frames stay in place.
     */
    public void setFrames(Bitmap[] frames) {
        if (frames != null && frames.length == 2) {
            this.frames = frames;
        }
    }

    /**
     * Bitmaps take priority over resource ids. The auto dimensions are set from the frame's width
     * and height before it is shown, so the node lays out at the image's own size. If neither
     * source holds two entries, the view is left unchanged.
     */
    public void showFirstFrame() {
        if (frames != null && frames.length == 2) {
            setAutoDimX(frames[0].getWidth());
            setAutoDimY(frames[0].getHeight());
            setBitmap(frames[0]);
        } else if (frameResIds != null && frameResIds.length == 2) {
            Context context = mContext.forViewConstruction();
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    Drawable drawable = resources.getDrawable(frameResIds[0]);
                    if (drawable != null) {
                        setAutoDimX(drawable.getIntrinsicWidth());
                        setAutoDimY(drawable.getIntrinsicHeight());
                        setImageDrawable(drawable, false);
                    }
                }
            }
        }
    }

    /**
     * Works like showFirstFrame but shows index 1 of whichever source holds two entries, with the
     * same priority and null handling.
     */
    public void showSecondFrame() {
        if (frames != null && frames.length == 2) {
            setAutoDimX(frames[1].getWidth());
            setAutoDimY(frames[1].getHeight());
            setBitmap(frames[1]);
        } else if (frameResIds != null && frameResIds.length == 2) {
            Context context = mContext.forViewConstruction();
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    Drawable drawable = resources.getDrawable(frameResIds[1]);
                    if (drawable != null) {
                        setAutoDimX(drawable.getIntrinsicWidth());
                        setAutoDimY(drawable.getIntrinsicHeight());
                        setImageDrawable(drawable, false);
                    }
                }
            }
        }
    }

}
