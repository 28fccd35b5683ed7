package com.vivo.mobilead.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import app.crypto.StringDecrypter;

/** Stand-in for the ad SDK's landing-page screen: a web view of the page's URL, handed in under the key the SDK writes it. */
public class VivoADSDKWebView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra(StringDecrypter.decrypt(new byte[]{}, 26));
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
