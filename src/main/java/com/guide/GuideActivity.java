/*
 * Shows the shared start-up layout with the guide tip in its text view, and closes itself when the
 * confirm button is tapped.
 */
package com.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yx.kzhcr.vivo.R;

/**
 * Start-up screen that StartupDialogManager.routeToActivity opens: a tip, and a button that closes it.
 */
public class GuideActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_startup_screen);
        ((TextView) findViewById(R.id.ui_tip)).setText(R.string.ui_guide_tip);
        // The activity is the listener, so a tap on the confirm button reaches onClick, which only
        // ends the screen.
        findViewById(R.id.ui_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
