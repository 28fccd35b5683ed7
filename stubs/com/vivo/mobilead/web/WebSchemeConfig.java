package com.vivo.mobilead.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdModel;

import java.util.HashMap;

/**
 * Stand-in for the ad SDK's web view client of its ad pages: web links load in the page; any other link
 * (an app's scheme) is handed to the app that opens it, the package of a known scheme set on the intent.
 */
public class WebSchemeConfig extends WebViewClient {
    /** The app package of each scheme the SDK knows (none are known here). */
    public static final HashMap<String, String> schemePackages = new HashMap<>();

    private final Context context;

    public WebSchemeConfig(Context context, WebView webView, WebView host, boolean fullScreen, boolean fromDialog, AdModel adModel) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(schemePackages.get(uri.getScheme()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // no app opens the link
        }
        return true;
    }
}
