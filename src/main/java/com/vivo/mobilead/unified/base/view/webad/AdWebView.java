/*
 * Web view for ad pages that can expose a JavaScript bridge and installs a WebViewClient per ad.
 * The constructor clears the background and brings the view to the front. loadAd records the ad,
 * copies the strategy's urgent flag into isCookieAccess, and replaces the client with one that
 * reports load errors against the ad.
 */
package com.vivo.mobilead.unified.base.view.webad;

import android.content.Context;
import android.webkit.WebView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSettings;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.LightComponentsJsInterface;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.web.WebSchemeConfig;

import app.crypto.StringDecoder;
import stringcodec.runtime.internal.text.decode.TextDecoder;

public class AdWebView extends CommonWebView implements S9View {
    private String presetFirst = StringDecoder.decode(new byte[]{-59}, 247);
    private String presetSecond = TextDecoder.decode(new byte[]{}, 188);
    private String presetThird = StringDecoder.decode(new byte[]{-71}, 140);
    private LightComponentsListener listener;

    private AdModel adModel;

    public AdWebView(Context context) {
        super(context, false);
        setupView();
    }

    /**
     * The bridge is added only for a non-null listener. Passing null clears the field but leaves
     * any bridge added earlier registered.
     */
    public void setLightComponentsListener(LightComponentsListener listener) {
        this.listener = listener;
        if (listener != null) {
            addJavascriptInterface(new LightComponentsJsInterface(getContext(), this, this.listener),
                    TextDecoder.decode(new byte[]{}, 11));
        }
    }


    private void setupView() {
        setBackgroundColor(0);
        bringToFront();
    }

    /**
     * The ad is stored before the null check, so a null ad clears the stored one and keeps the
     * previous client. The url argument is used only for error reports and is not loaded here.
     */
    public void loadAd(AdModel adModel, String url) {
        this.adModel = adModel;
        if (adModel == null) {
            return;
        }

        AdSettings strategy = adModel.getStrategy();
        if (strategy != null) {
            isCookieAccess = strategy.isUrgent();
        }

        WebSchemeConfig webSchemeConfig = new WebSchemeConfig(getContext(), this, this, adModel.isFullScreenType(), false, adModel) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // AdWebView.this.adModel is read when the error occurs, so the report uses the
                // most recent ad passed to loadAd.
                AdReportUtils.reportAdWithSource(AdWebView.this.adModel, url, 1);
            }
        };
        setWebViewClient(webSchemeConfig);
    }
}
