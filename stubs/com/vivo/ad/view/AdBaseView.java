package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.mobilead.unified.base.callback.ClickCallback;

/**
 * Stand-in for the ad SDK's base of its clickable layouts (a vendor library that can't be had here).
 * It keeps where the last touch was lifted (on the screen and in the view) and lets its subclass hand
 * each click on to the ClickCallback set with setOnADWidgetClickListener.
 */
public class AdBaseView extends LinearLayout implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int localX;
    protected int localY;
    protected ClickCallback clickCallback;

    public AdBaseView(Context context) {
        this(context, null, 0);
    }

    public AdBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
