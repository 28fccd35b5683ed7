/*
 * Runs a ResourcePreloadTask for one URL from a work-pool thread and waits on its Future for at
 * most the given timeout in milliseconds. A TimeoutCallback built from this task goes to the
 * preload. Any exception from the wait is logged and turned into a single 402110 failure, posted
 * to the listener on the main thread; a successful wait reports nothing from here.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.http.AdListener;
import com.vivo.mobilead.http.ResourcePreloadTask;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

final class TimeoutRequestTask extends SafeRunnable {
    /**
     * Set once the failure has been posted, so a second run of the same instance posts no second
     * failure.
     */
    private boolean timedOut = false;

    private final String url;
    public final AdListener listener;
    private final long timeout;
    private final AdModel adModel;

    TimeoutRequestTask(AdModel adModel, String url, AdListener listener, long timeout) {
        this.adModel = adModel;
        this.url = url;
        this.listener = listener;
        this.timeout = timeout;
    }

    @Override
    public void safelyRun() {
        // A null model gives an empty id; the listener is used without a null check, which
        // requestWithTimeout performs before creating this task.
        String adId = adModel != null ? adModel.getPackageName() : "";
        ResourcePreloadTask preloadTask = new ResourcePreloadTask(adId, url, new TimeoutCallback(this));
        Future future = ThreadUtils2.submitCallable(preloadTask);
        try {
            future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            LogUtil.logWarn(StringDecrypter.decryptString(new byte[]{}, 162), StringDecoder.decryptString(new byte[]{}, 89));
            if (!timedOut) {
                timedOut = true;
                ThreadUtils2.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        String adKey = "";
                        String landingUrl = "";
                        int[] adTypes = null;
                        if (adModel != null) {
                            adKey = adModel.getPackageName();
                            landingUrl = adModel.getLandingUrl();
                            adTypes = adModel.getAdTypeIds();
                        }
                        listener.onFailed(new AdError(402110, StringDecrypter.decryptString(new byte[]{}, 6), adKey, landingUrl, adTypes));
                    }
                });
            }
        }
    }


}
