package com.vivo.ad.view;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdRequestParams;

/** Stand-in for the ad SDK's listener of a card's clicks: on the card's views, or on its button, with the click's parameters and kind. */
public interface AdClickListener {
    void onViewClick(AdModel adModel, AdRequestParams params, int kind);

    void onButtonClick(AdModel adModel, AdRequestParams params, int kind);
}
