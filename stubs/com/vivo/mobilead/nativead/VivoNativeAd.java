package com.vivo.mobilead.nativead;

import android.text.TextUtils;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.Collections;

/**
 * Stand-in for the ad network SDK's native ad loader. There is no ad server: the one material it can
 * serve is the image at the URL in the system property MATERIAL_SETTING (a run points it at a
 * server of its own). Without it, or before init, loads end in onNoAD.
 */
public class VivoNativeAd {
    public static final String MATERIAL_SETTING = "vivo.ad.standin.material";

    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(android.app.Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdSdkManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                VivoAdError error = AdSdkManager.getInstance().checkLoad(params.getPositionId());
                String material = System.getProperty(MATERIAL_SETTING, "");
                if (error == null && TextUtils.isEmpty(material)) {
                    error = new VivoAdError(1006, "no ad to serve");
                }
                if (error != null) {
                    listener.onNoAD(new AdError(error.getCode(), error.getMsg()));
                } else {
                    listener.onADLoaded(Collections.singletonList(new NativeResponse(listener, material)));
                }
            }
        });
    }
}
