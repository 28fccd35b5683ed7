package com.vivo.mobilead.unified.exitFloat;

import com.vivo.ad.model.AdModel;

/** Stand-in for the ad SDK's item of its exit float (the float itself is not rebuilt): the ad it shows. */
public class ExitFloatItem {
    private AdModel adModel;

    public AdModel getAdModel() {
        return adModel;
    }
}
