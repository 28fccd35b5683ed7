package com.vivo.ad.widget.appcard;

import android.view.View;

/** Stand-in for the ad SDK's app card at the end of a video: the view that float layers are added to, told when one was. */
public interface AppCard {
    View getView();

    void onFloatLayerAdded();
}
