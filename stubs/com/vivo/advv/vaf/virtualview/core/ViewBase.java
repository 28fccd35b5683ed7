package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

/**
 * Stand-in for the VirtualView engine's virtual view (the engine is a template renderer that can't be had
 * here, and draws nothing of its own): it keeps its context, scale, gravity, corners, visibility (the
 * engine's: 0 invisible, 1 visible, 2 gone), action and the attributes its subclass takes; an attribute
 * it does not know it does not take.
 */
public abstract class ViewBase {
    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache cache);
    }

    protected VafContext mContext;
    protected ViewCache mViewCache;
    protected float mScaleFactor = 1f;
    protected int mGravity;
    protected int mBorderTopLeftRadius;
    protected int mBorderTopRightRadius;
    protected int mBorderBottomLeftRadius;
    protected int mBorderBottomRightRadius;
    private int visibility = 1;
    private String action;
    private String actionParam;

    public ViewBase(VafContext context, ViewCache cache) {
        mContext = context;
        mViewCache = cache;
    }

    public boolean setAttribute(int key, int value) {
        return false;
    }

    public boolean setAttribute(int key, float value) {
        return false;
    }

    public boolean setAttribute(int key, String value) {
        return false;
    }

    public boolean setRPAttribute(int key, int value) {
        return false;
    }

    public boolean setRPAttribute(int key, float value) {
        return false;
    }

    public boolean setPXAttribute(int key, int value) {
        return false;
    }

    public void onParseValueFinished(float scale) {
        mScaleFactor = scale;
    }

    public void reset() {
    }

    /** The Android view that draws this virtual view (none in the engine's own views). */
    public View getNativeView() {
        return null;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
        if (getNativeView() != null) {
            getNativeView().setVisibility(visibility == 1 ? View.VISIBLE : visibility == 2 ? View.GONE : View.INVISIBLE);
        }
    }

    public int decideFinalVisibility() {
        return visibility;
    }

    public String getAction() {
        return action;
    }

    public String getActionParam() {
        return actionParam;
    }

    /** Whether a click on the view downloads the ad's app straight away. */
    public boolean isAutoDL() {
        return false;
    }

    /** The virtual view of the given name under this one (a template's views are not rendered here: none). */
    public ViewBase findViewBaseByName(String name) {
        return null;
    }

    public void setBackgroundImg(Bitmap bitmap) {
    }

    public void setShaderPaint(Paint paint) {
    }

    public int getComMeasuredWidth() {
        return getNativeView() != null ? getNativeView().getMeasuredWidth() : 0;
    }

    public int getComMeasuredHeight() {
        return getNativeView() != null ? getNativeView().getMeasuredHeight() : 0;
    }

    /** Whether the context lays out right to left. */
    public boolean isRtl() {
        return mContext.forViewConstruction().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public int rp2px(int rp) {
        return mContext.getViewManager().rp2px(rp);
    }

    public int rp2px(float rp) {
        return mContext.getViewManager().rp2px(rp);
    }
}
