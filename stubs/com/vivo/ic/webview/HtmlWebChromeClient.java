package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

/** Stand-in for the phone maker's common library's chrome client: the plain WebChromeClient. */
public class HtmlWebChromeClient extends WebChromeClient {

    public HtmlWebChromeClient(Context context) {
    }
}
