package com.vivo.mobilead.http;

import com.vivo.ad.model.AdError;

/** Stand-in for the ad SDK's listener of a resource request: it was fetched, or why not. */
public interface AdListener {
    void onSuccess();

    void onFailed(AdError error);
}
