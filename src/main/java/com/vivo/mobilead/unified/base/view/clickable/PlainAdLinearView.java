/*
 * A LinearLayout that also implements S3View. It has a single-context constructor and three
 * private string fields set on creation, and it changes nothing else about LinearLayout.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.widget.LinearLayout;

import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class PlainAdLinearView extends LinearLayout implements S3View {
    private String textPrimary = StringDecoder.decode(new byte[]{35}, 16);
    private String textSecondary = StringDecrypter.decryptString(new byte[]{}, 132);
    private String textTertiary = StringDecoder.decode(new byte[]{-3}, 200);
    public PlainAdLinearView(Context context) {
        super(context);
    }
}
