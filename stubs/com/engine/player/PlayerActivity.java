/*
 * Stand-in for the game engine's player activity, the app's main (launcher) activity. The engine
 * shows the game in one full-screen view and, as the game's activity, hands its lifecycle to the SDK
 * layer through an app.data.transfer.LifecycleHelper; it marks itself as the in-app host (IInApp) and
 * as the game's own activity (IBase).
 */
package com.engine.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.qq.e.base.IBase;
import com.qq.e.base.IInApp;

import app.data.transfer.LifecycleHelper;

public class PlayerActivity extends Activity implements LifecycleOwner, IInApp, IBase {

    private LifecycleHelper lifecycleHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleHelper = new LifecycleHelper(this);
        lifecycleHelper.onCreate(savedInstanceState, this);
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleHelper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleHelper.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleHelper.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycleHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleHelper.onDestroy();
        lifecycleHelper.release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        lifecycleHelper.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        lifecycleHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleHelper.getLifecycle();
    }
}
