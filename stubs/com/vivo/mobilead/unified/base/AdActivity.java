package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Part of the ad network SDK stand-in: its full-screen ad screen, showing a plain ad for the listener
 * handed to open(). The ad's close button ends the screen; the screen's end closes the ad.
 */
public class AdActivity extends Activity {
    private static PlainAdView.Listener opening;
    private PlainAdView.Listener listener;

    public static void open(Activity activity, Class<? extends AdActivity> screen, PlainAdView.Listener listener) {
        opening = listener;
        activity.startActivity(new Intent(activity, screen));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = opening;
        opening = null;
        if (listener == null) {
            finish();
            return;
        }
        setContentView(new PlainAdView(this, "Ad", "x", new PlainAdView.Listener() {
            @Override
            public void onShown() {
                listener.onShown();
            }

            @Override
            public void onClicked() {
                listener.onClicked();
            }

            @Override
            public void onClosed() {
                finish();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onClosed();
        }
    }
}
