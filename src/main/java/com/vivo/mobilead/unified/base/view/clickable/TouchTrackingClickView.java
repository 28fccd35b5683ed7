/*
 * An InterstitialBaseView that records where each touch lifted and reports clicks as CLICK
 * records. onTouchEvent saves the coordinates on ACTION_UP before the standard View handling
 * dispatches the click. onClick then builds the record from those saved values plus
 * NativeManager's area and jump, and sends it to the listener given through
 * setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.unified.interstitial.widget.InterstitialBaseView;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class TouchTrackingClickView extends InterstitialBaseView implements View.OnClickListener, S1View {
    private ClickCallback clickListener;
    /**
     * All four values stay 0 until the first ACTION_UP. A click that comes without a touch, such
     * as performClick called from code, reports 0s or the previous touch's values.
     */
    private int downX = 0;
    private int downY = 0;
    private int rawX = 0;
    private int rawY = 0;
    private String marker = StringDecrypter.decode(new byte[]{}, 159);
    private String label = StringDecoder.decode(new byte[]{-107}, 167);
    private String hint = StringDecoder.decode(new byte[]{102}, 82);

    public TouchTrackingClickView(Context context) {
        super(context);

        // The view listens to its own clicks. Calling setOnClickListener elsewhere would replace
        // this and cut onClick out of the path.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This is sent unchanged if create() or a NativeManager lookup throws an Exception.
        AdRequestParams obj = new AdRequestParams();
        try {
            // downX and downY hold view-local positions, while rawX and rawY hold screen
            // positions.
            obj = AdRequestParams.create(rawX, rawY, downX, downY,
                    false, ModelConstants.AdEventCallback.CLICK).setArea(NativeManager.getInstance().getArea(v)).setJump(NativeManager.getInstance().handlerJump(v));
        } catch (Exception ignored) {

        }
        if (clickListener != null) {
            clickListener.onClick(v, obj);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // 1 is MotionEvent.ACTION_UP
        if (motionEvent.getAction() == 1) {
            // The float positions are truncated toward zero when cast, so a raw x of 120.7 is
            // stored as 120.
            rawX = (int) motionEvent.getRawX();
            rawY = (int) motionEvent.getRawY();
            downX = (int) motionEvent.getX();
            downY = (int) motionEvent.getY();
        }
        // The coordinates are stored before this call because View's own ACTION_UP handling is
        // what triggers the click, so onClick reads this touch and not the one before it.
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void setOnADWidgetClickListener(ClickCallback listener) {
        // Replaces any earlier listener. Passing null stops clicks from being forwarded, though
        // the records are still built.
        this.clickListener = listener;
    }
}
