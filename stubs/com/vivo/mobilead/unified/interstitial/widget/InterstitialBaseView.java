package com.vivo.mobilead.unified.interstitial.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.mobilead.unified.base.callback.ClickCallback;

/**
 * Stand-in for the ad SDK's clickable interstitial frame (a vendor library that can't be had here): a
 * RelativeLayout (the ad dialog aligns its ad mark in it) that keeps where the last touch was lifted and
 * lets its subclass hand each click on to its ClickCallback.
 */
public class InterstitialBaseView extends RelativeLayout implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int localX;
    protected int localY;
    protected ClickCallback clickCallback;

    public InterstitialBaseView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(ClickCallback callback) {
        clickCallback = callback;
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
