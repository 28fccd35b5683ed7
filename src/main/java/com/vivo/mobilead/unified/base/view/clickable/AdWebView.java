/*
 * A CommonWebView that also implements S5View. Its constructor passes showErrorTip straight to
 * CommonWebView, and it adds only three private string fields set on creation.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class AdWebView extends CommonWebView implements S5View {

    public AdWebView(Context context, boolean showErrorTip) {
        super(context, showErrorTip);
    }
    private String textPrimary = StringDecrypter.decryptString(new byte[]{}, 178);
    private String textSecondary = StringDecrypter.decryptString(new byte[]{}, 115);
    private String textTertiary = StringDecoder.decode(new byte[]{124}, 73);
}
