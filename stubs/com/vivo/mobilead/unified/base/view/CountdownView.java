package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** Stand-in for the ad SDK's countdown of a reward video: a text showing the message it is given, hidden when told. */
public class CountdownView extends TextView {
    public CountdownView(Context context) {
        super(context);
    }

    public void showMessage(String message) {
        setText(message);
        setVisibility(View.VISIBLE);
    }

    public void hideMessage() {
        setVisibility(View.GONE);
    }
}
