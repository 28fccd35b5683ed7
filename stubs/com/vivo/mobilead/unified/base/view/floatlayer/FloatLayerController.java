package com.vivo.mobilead.unified.base.view.floatlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdInteractiveInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.util.image.load.ImageLoader;
import com.vivo.mobilead.util.image.load.callback.LoadCallback;

import ad.sdk.app.util.view.ViewUtils;

/**
 * Stand-in for the ad SDK's float layer of a video ad: its image (loaded from the layer's URL) a third of
 * the screen wide, which hands a swipe or tap on to the download listener with the swipe's angle and
 * distance; the swipe's speed is kept for the layer's report.
 */
class FloatLayerController {
    private final RelativeLayout layer;
    private double angle;
    private double distance;
    private double speed;
    private float downX;
    private float downY;
    private long downTime;

    FloatLayerController(Context context, AdModel adModel, int screenWidth, final ClickCallback listener,
                         AdInteractiveInfo info, ImageLoader imageLoader) {
        layer = new RelativeLayout(context);
        final ImageView image = new ImageView(context);
        layer.addView(image, new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth / 3));
        if (info != null) {
            imageLoader.load(info.getName(), new LoadCallback() {
                @Override
                public void onBitmap(String url, Bitmap bitmap) {
                    image.setImageBitmap(bitmap);
                }
            });
        }
        layer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                    downTime = event.getEventTime();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    distance = Math.hypot(dx, dy);
                    angle = Math.toDegrees(Math.atan2(-dy, dx));
                    speed = distance / Math.max(1, event.getEventTime() - downTime);
                    if (listener != null) {
                        listener.onClick(view, AdRequestParams.create((int) event.getRawX(), (int) event.getRawY(),
                                (int) event.getX(), (int) event.getY(), false, ModelConstants.AdEventCallback.CLICK)
                                .setAngle(angle).setDistance(distance));
                    }
                }
                return true;
            }
        });
    }

    /** Takes the layer off the screen. */
    void release() {
        ViewUtils.detach(layer);
    }

    RelativeLayout getFloatLayerView() {
        return layer;
    }

    double getAngle() {
        return angle;
    }

    double getDistance() {
        return distance;
    }

    double getSpeed() {
        return speed;
    }
}
