/*
 * Shows a short-lived, non-focusable banner near the bottom of an activity that names an app, and
 * launches that app when the banner is tapped. The constructor builds the view tree and the
 * PopupWindow once. show() fills in the texts, remembers the package and starts a three-second
 * auto-dismiss timer on dismissHandler. A tap goes through launchApp(), which starts the package's
 * launch intent if there is one and closes the popup either way. dismiss() hides the window and
 * also cancels any pending timer message.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util2.DensityUtils;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class InstallHintPopup {

    /**
     * Created once in the constructor and reused by every show() call, so only one banner exists
     * per instance.
     */
    private PopupWindow popupWindow;

    private LinearLayout container;

    private Activity activity;
    private TextView titleView;
    private TextView messageView;
    /**
     * Set by show() and read by the container's click listener, so a tap always targets the most
     * recently shown package.
     */
    private String pendingPackageName;
    /**
     * Created without a Looper, so it runs on the thread that constructs the popup; a delayed
     * message closes the window when the timer set in show() expires.
     */
    private Handler dismissHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            popupWindow.dismiss();
            return false;
        }
    });

    public InstallHintPopup(Activity activity) {
        this.activity = activity;
        container = new LinearLayout(activity);
        container.setBackgroundColor(ResourceUtil.parseColor(StringDecoder.decode(new byte[]{}, 67)));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);

        // The same padding goes on all four sides of the container.
        int padding = DensityUtils.dp2px(this.activity, 10.0f);
        container.setPadding(padding, padding, padding, padding);
        titleView = new TextView(activity);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(ResourceUtil.parseColor(StringDecrypter.decode(new byte[]{}, 60)));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        messageView = new TextView(activity);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        messageView.setTop(DensityUtils.dp2px(activity, 4.0F));
        messageView.setTextColor(ResourceUtil.parseColor(StringDecrypter.decode(new byte[]{}, 240)));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        messageView.setGravity(Gravity.CENTER);
        messageView.setLayoutParams(params);
        // Taps anywhere on the banner, including the two text views inside it, launch the
        // remembered package.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchApp(pendingPackageName);

            }
        });
        container.addView(titleView);
        container.addView(messageView);
        int screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
        // The popup is inset 16dp on each side, so if dp2px gives 48 for 16dp, a 1080-pixel-wide
        // screen yields a 1080 - 96 = 984-pixel popup.
        int popupWidth = screenWidth - DensityUtils.dp2px(this.activity, 16.0F) * 2;
        popupWindow = new PopupWindow(container, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        BitmapDrawable bitmapDrawable = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(bitmapDrawable);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
    }


    private void launchApp(String packageName) {
        PackageManager pm = activity.getPackageManager();
        // PackageManager returns null when the package has no launchable activity; the popup is
        // then only closed.
        Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            dismiss();
            return;
        }
        activity.startActivity(launchIntent);
        dismiss();
    }

    public void show(String packageName, String appName) {
        this.pendingPackageName = packageName;
        // Clears any timer from an earlier show(), so calling show() again restarts the full
        // three-second window.
        dismissHandler.removeCallbacksAndMessages(null);
        titleView.setText(StringDecoder.decode(new byte[]{}, 11) + appName + StringDecoder.decode(new byte[]{}, 148));
        messageView.setText(StringDecoder.decode(new byte[]{}, 176));
        popupWindow.showAtLocation(container, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dp2px(activity, 45.0F));
        // The message arrives 3000 ms after show() and its callback dismisses the window.
        dismissHandler.sendEmptyMessageDelayed(0, 3000L);
    }

    public void dismiss() {
        popupWindow.dismiss();
        // Removing pending messages here keeps a queued timer from firing after the popup has
        // already closed.
        if (dismissHandler != null) {
            dismissHandler.removeCallbacksAndMessages(null);
        }
    }
}
