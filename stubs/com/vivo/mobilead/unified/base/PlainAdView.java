package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Part of the ad network SDK stand-in: the plain view it shows where the SDK would show an ad's
 * creative: a labelled frame with a close (or skip) button in its corner. It tells its listener
 * when it is first put on screen, clicked, or closed.
 */
public class PlainAdView extends FrameLayout {

    public interface Listener {
        void onShown();

        void onClicked();

        void onClosed();
    }

    private final Listener listener;
    private boolean shown;

    public PlainAdView(Context context, String label, String closeLabel, Listener listener) {
        super(context);
        this.listener = listener;
        setBackgroundColor(Color.rgb(0x30, 0x40, 0x60));
        TextView labelView = new TextView(context);
        labelView.setText(label);
        labelView.setTextColor(Color.WHITE);
        labelView.setGravity(Gravity.CENTER);
        addView(labelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView closeButton = new TextView(context);
        closeButton.setText(closeLabel);
        closeButton.setTextColor(Color.WHITE);
        closeButton.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        closeButton.setPadding(12, 6, 12, 6);
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PlainAdView.this.listener.onClicked();
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PlainAdView.this.listener.onClosed();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown) {
            shown = true;
            listener.onShown();
        }
    }
}
