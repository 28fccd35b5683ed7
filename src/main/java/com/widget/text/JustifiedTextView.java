package com.widget.text;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.widget.TextView;

/**
 * A text view whose lines are justified to both edges.
 */
public class JustifiedTextView extends TextView {

    public JustifiedTextView(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT >= 26) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
