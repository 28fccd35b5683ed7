/*
 * Records where each touch is lifted and uses that position when the following click is reported.
 * onTouchEvent saves the raw and local coordinates on ACTION_UP and then hands the event to the
 * base view. The constructor registers this view as its own click listener, so clicks reach
 * onClick. onClick builds CLICK params from the saved position, with area and jump from
 * NativeManager. It passes them to the listener set through setOnADWidgetClickListener rather than
 * to an inherited callback.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.unified.interstitial.widget.InterstitialBaseView;

import app.crypto.StringDecoder;

public class TouchTrackingAdView extends InterstitialBaseView implements View.OnClickListener, S8View {
    /**
     * Each saved coordinate starts at 0, so a click reported before any ACTION_UP arrives carries
     * the position 0,0.
     */
    private int lastLocalX = 0;
    private int lastLocalY = 0;
    private int lastRawX = 0;
    private int lastRawY = 0;
    public TouchTrackingAdView(Context context) {
        super(context);
        // Makes clicks on this view call onClick below.
        setOnClickListener(this);
    }
    private String textPrimary = StringDecoder.decode(new byte[]{-69}, 138);
    private String textSecondary = StringDecoder.decode(new byte[]{-127}, 178);
    private String textTertiary = StringDecoder.decode(new byte[]{-47}, 228);
    @Override
    public void onClick(View v) {
        AdRequestParams params = new AdRequestParams();
        try{
            // If an Exception is thrown while building, the empty params from the line above are
            // sent instead.
            params = AdRequestParams.create(lastRawX, lastRawY,
                    lastLocalX, lastLocalY, false, ModelConstants.AdEventCallback.CLICK).setArea(NativeManager.getInstance().getArea(v)).setJump(NativeManager.getInstance().handlerJump(v));
        }catch (Exception e){

        }
        // When no listener has been set, the click is dropped after the params are built.
        if (widgetClickListener != null) {
            widgetClickListener.onClick(v, params);
        }
    }

    private ClickCallback widgetClickListener;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is recorded, so each new ACTION_UP overwrites the previous values.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The cast truncates toward zero, so a raw x of 120.7 is stored as 120.
            lastRawX = (int) event.getRawX();
            lastRawY = (int) event.getRawY();
            lastLocalX = (int) event.getX();
            lastLocalY = (int) event.getY();
        }
        // Coordinates are saved before this call so they are already in place when the base view
        // handles the release.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(ClickCallback listener) {
        widgetClickListener = listener;
    }

}
