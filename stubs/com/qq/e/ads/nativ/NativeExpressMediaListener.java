/*
 * Each callback reports one stage of a template ad's video.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

/** Stand-in for the GDT SDK's listener of a template ad's video. */
public interface NativeExpressMediaListener {
    void onVideoInit(NativeExpressADView view);

    void onVideoLoading(NativeExpressADView view);

    void onVideoReady(NativeExpressADView view, long duration);

    void onVideoStart(NativeExpressADView view);

    void onVideoPause(NativeExpressADView view);

    void onVideoComplete(NativeExpressADView view);

    void onVideoError(NativeExpressADView view, AdError error);

    void onVideoCached(NativeExpressADView view);

    void onVideoPageOpen(NativeExpressADView view);

    void onVideoPageClose(NativeExpressADView view);
}
