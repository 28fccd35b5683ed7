package com.vivo.advv.vaf.virtualview.view.image;

import android.util.SparseArray;
import android.widget.ImageView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** Stand-in for the VirtualView engine's image view: its scale types by the templates' codes, and its source. */
public abstract class ImageBase extends ViewBase {
    public static final SparseArray<ImageView.ScaleType> IMAGE_SCALE_TYPE = new SparseArray<>();

    static {
        ImageView.ScaleType[] types = ImageView.ScaleType.values();
        for (int i = 0; i < types.length; i++) {
            IMAGE_SCALE_TYPE.put(i, types[i]);
        }
    }

    protected String mSrc;

    public ImageBase(VafContext context, ViewCache cache) {
        super(context, cache);
    }

    public String getSrc() {
        return mSrc;
    }
}
