/*
 * Finds the ad request by the id in the intent, builds its material and shows it as a SplashView
 * filling the page, which finishes when the view closes. A missing main image with a url is
 * fetched first, and a failed fetch is reported on the ad and ends the page.
 */
package com.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import ad.adapter.base.AdCallback;
import ad.adapter.base.AdInfo2;
import ad.adapter.base.AdManager;
import ad.banner.view.OnCloseListener;
import ad.splash.view.SplashView;
import app.crypto.StringDecoder;
import image.cache.disk.ImageLoader;
import popup.view.AdMeta;
import popup.view.TextPopup;

/** A page of its own for a native ad (the request's id in the intent): the ad as a splash; closing it ends the page. */
public class SplashAdActivity extends Activity {
    private TextPopup material;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id defaults to -1 when the intent carries none; a null request or null material ends
        // the page before anything is drawn.
        AdInfo2 adInfo = AdManager.getInstance().getAdById(getIntent().getIntExtra(StringDecoder.decodeString(new byte[]{}, 173), -1));
        AdMeta adMeta = adInfo != null ? AdManager.getInstance().createAdObject(adInfo) : null;
        if (adMeta == null) {
            finish();
            return;
        }
        // The cast requires the material built here to be a TextPopup; any other AdMeta subclass
        // throws ClassCastException.
        material = (TextPopup) adMeta;
        // Shown at once when the image is set or there is no url to load it from, so an ad with no
        // image reaches SplashView with a null image.
        if (material.getImage() != null || material.getImageUrl() == null) {
            showAd();
            return;
        }
        // the splash is drawn once its image is here
        ImageLoader.getShared().loadImage(this, material.getImageUrl(), new ImageLoader.LoadListener() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                material.setImage(bitmap);
                showAd();
            }

            @Override
            public void onLoadFailed(String url, String message) {
                material.getAdInfo().reportError("SplashAdActivity", message, "", "");
                finish();
            }
        });
    }

    private void showAd() {
        // The image can arrive after the user has left, so a finishing page skips building the
        // view.
        if (isFinishing()) {
            return;
        }
        SplashView view = new SplashView(this, material);
        view.setCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                finish();
            }
        });
        view.show(new AdCallback() {
            @Override
            public Activity getActivity() {
                return SplashAdActivity.this;
            }

            @Override
            public void addADView(View view, String name) {
                // SplashView hands its root here, and it replaces the activity's whole content.
                setContentView(view);
            }
        });
    }
}
