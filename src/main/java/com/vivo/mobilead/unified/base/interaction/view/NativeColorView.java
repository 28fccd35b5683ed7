/*
 * Renders a solid colour block through a ColorDelegate that the constructor installs as this
 * node's native view. The colour starts from a parsed default and can be replaced by one integer
 * attribute. It is pushed to the delegate as soon as that attribute arrives and again once parsing
 * finishes, so the last value set is the one shown.
 */
package com.vivo.mobilead.unified.base.interaction.view;

import com.vivo.mobilead.util.ResourceUtil;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

import app.crypto.StringDecoder;

/**
 * 自定义组件-色块
 */
public class NativeColorView extends NativeViewBase {

    /**
     * Native view that receives the colour and opacity; it is created once per node and never
     * replaced.
     */
    private ColorDelegate colorView;

    //色块颜色
    private int textColor = ResourceUtil.parseColor(StringDecoder.decode(new byte[]{}, 164));

    public NativeColorView(VafContext context, ViewCache cache) {
        super(context, cache);
        colorView = new ColorDelegate(context.forViewConstruction());
        __mNative = colorView;
    }

    public void setOpacity(float opacity) {
        colorView.applyOpacity(opacity);
    }

    @Override
    public void onParseValueFinished(float fScale) {
        super.onParseValueFinished(fScale);
        colorView.applyColor(textColor);
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);
        if (ret) {
            return true;
        }
        // This key is checked only when the base class did not claim it. The value is also kept in
        // textColor so that onParseValueFinished applies it again after parsing.
        if (94842723 == key) {
            ret = true;
            textColor = value;
            colorView.applyColor(value);
        }
        return ret;
    }

    public static class Builder implements IBuilder {

        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new NativeColorView(context, cache);
        }

    }

}
