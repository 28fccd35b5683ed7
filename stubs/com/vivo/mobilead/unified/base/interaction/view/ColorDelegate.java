package com.vivo.mobilead.unified.base.interaction.view;

import android.content.Context;
import android.view.View;

/** Stand-in for the ad SDK's view of a template's colour block: a view of the colour and opacity it is given. */
class ColorDelegate extends View {
    ColorDelegate(Context context) {
        super(context);
    }

    void applyColor(int color) {
        setBackgroundColor(color);
    }

    void applyOpacity(float opacity) {
        setAlpha(opacity);
    }
}
