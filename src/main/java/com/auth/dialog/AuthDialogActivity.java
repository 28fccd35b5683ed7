/*
 * Shows a dialog-style screen that is centered and spans the full width, and that closes only
 * through its close or cancel views, because back presses and outside touches are ignored. In
 * onCreate, orientation and full-screen setup from SplashConfig run before super.onCreate. Then
 * the layout is inflated, both buttons are routed to onClick, and the window is sized to full
 * width and wrapped height.
 */
package com.auth.dialog;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.yx.kzhcr.vivo.R;

import app.config2.SplashConfig;

public class AuthDialogActivity extends FragmentActivity implements
    View.OnClickListener {
  @Override
  public void onBackPressed() {

  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Touches that no child view consumes are left unhandled and do nothing.
    return false;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.auth_dialog_close || v.getId() == R.id.auth_dialog_cancel) {
      finish();
    }
  }

  @SuppressLint("WrongConstant")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // No orientation is requested on API level 26; every other level requests one.
    if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
      // The int from getIconRes is passed as the orientation, which is what the WrongConstant
      // suppression covers.
      setRequestedOrientation(SplashConfig.getInstance().getIconRes());
    }
    SplashConfig.getInstance().applyFullScreen(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mm_auth_dialog);
    findViewById(R.id.auth_dialog_close).setOnClickListener(this);
    findViewById(R.id.auth_dialog_cancel).setOnClickListener(this);
    // Sizing the window must come after setContentView, which installs the window's content.
    getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT);
    getWindow().setGravity(Gravity.CENTER);
  }
}
