package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.callback.ClickCallback;

/**
 * Stand-in for the ad SDK's clickable text (a vendor library that can't be had here): a TextView that
 * keeps where the last touch was lifted and lets its subclass hand each click on to its ClickCallback.
 */
public class AdBaseWidget extends TextView implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int localX;
    protected int localY;
    protected ClickCallback clickCallback;

    public AdBaseWidget(Context context) {
        this(context, null, 0);
    }

    public AdBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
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
