/*
 * Shows a small message window pinned to the top of the screen, with its text taken from a string
 * extra of the launching intent. onCreate sets orientation, window flags and window placement
 * before super.onCreate and setContentView, then wires the close button. When the orientation
 * value from SplashConfig is 0, it also resizes and re-margins the text. Either the close button
 * or a touch outside the window finishes the activity, and each creation sets a boolean preference
 * to true.
 */
package com.milelia;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yx.kzhcr.vivo.R;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.util2.DensityUtils;
import app.util2.Logger;
import app.util2.PrefsStore;
import app.config2.SplashConfig;

public class PopupActivity extends Activity {

    public String message;
    public TextView messageView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        int screenOrientation = SplashConfig.getInstance().getIconRes();
        // The orientation request is skipped only when the app targets API 28 or higher and the
        // device runs API 26 or 27; in that case a debug log is written instead, and otherwise the
        // SplashConfig value is applied.
        if (targetSdkVersion >= 28
                && Build.VERSION.SDK_INT >= 26
                && Build.VERSION.SDK_INT < 28) {
            Logger.logDebug(StringDecrypter.decryptString(new byte[0], 8),
                    StringDecrypter.decryptString(new byte[0], 100));
        } else {
            setRequestedOrientation(screenOrientation);
        }
        // Let touches outside the window pass through and report them as ACTION_OUTSIDE
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        Window window = getWindow();
        View rootView = window.getDecorView();
        rootView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.TOP;
        wl.horizontalMargin = 0;
        int y = 0;
        // Orientation 0 stretches the window across the full width at the top. Any other value
        // keeps the default width and moves the window down by the status bar height, so it sits
        // just below the bar.
        if (screenOrientation == 0) {
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.verticalMargin = 0;
        } else {
            y = getStatusBarHeight();
        }
        wl.y = y;
        window.setAttributes(wl);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ur1);

        findViewById(R.id.xet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If the intent lacks this extra, message is null and the TextView shows no text.
        message = getIntent().getStringExtra(StringDecrypter.decryptString(new byte[0], 23));
        messageView = findViewById(R.id.tio);
        // For orientation 0 the text becomes 10sp and left-aligned. It is given full width with
        // 10dp side margins and a 2dp top margin through RelativeLayout params, which replace the
        // view's existing layout params.
        if (screenOrientation == 0) {
            Logger.logDebugTagged(StringDecoder.decode(new byte[0], 181),
                    StringDecrypter.decryptString(new byte[0], 220));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
            messageView.setGravity(Gravity.LEFT);

            RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll.leftMargin = DensityUtils.dpToPx(this, 10.0f);
            ll.rightMargin = DensityUtils.dpToPx(this, 10.0f);
            ll.topMargin = DensityUtils.dpToPx(this, 2.0f);
            messageView.setLayoutParams(ll);
        }
        messageView.setText(message);
        // Sets the flag to true on every onCreate, including when the activity is recreated.
        PrefsStore.putBoolean(StringDecrypter.decryptString(new byte[0], 96),
                StringDecrypter.decryptString(new byte[0], 56), true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_OUTSIDE is delivered only because FLAG_WATCH_OUTSIDE_TOUCH was set in onCreate. A
        // touch outside the window closes the popup and consumes the event.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            finish();
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Looks up a dimension resource by name and returns its pixel size. It returns 0 when no
     * resource id is found, and 30dp converted to pixels if the lookup throws.
     */
    public int getStatusBarHeight() {
        int result = 0;
        try {
            int resourceId = getResources().getIdentifier(
                    StringDecoder.decode(new byte[0], 200),
                    StringDecoder.decode(new byte[0], 56),
                    StringDecoder.decode(new byte[0], 214));
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            result = DensityUtils.dpToPx(this, 30.0f);
        }
        return result;
    }
}
