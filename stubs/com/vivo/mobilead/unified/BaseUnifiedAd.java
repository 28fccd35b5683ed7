package com.vivo.mobilead.unified;

/** Stand-in for the base of the ad SDK's own ad objects (its core, which creates them, is not rebuilt): it can be destroyed. */
public abstract class BaseUnifiedAd {
    public void destroy() {
    }
}
