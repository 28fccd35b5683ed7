package com.vivo.mobilead.unified.base.interaction;

import com.vivo.ad.model.AdRegion;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** Stand-in for the ad SDK's listener of clicks and slides on a template's interactive views. */
public interface ClickListener {
    void onVafClick(ViewBase view, boolean autoDownload, String action, int rawX, int rawY, int x, int y);

    void onVafSlide(ViewBase view, boolean autoDownload, String action, int type, double distance, int rawX, int rawY, int x, int y);

    void onVafRegionClick(ViewBase view, AdRegion region, boolean autoDownload);
}
