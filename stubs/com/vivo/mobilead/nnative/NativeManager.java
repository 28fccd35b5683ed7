package com.vivo.mobilead.nnative;

import android.view.View;

import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.nnative.viewcallback.S6View;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.nnative.viewcallback.S9View;

/**
 * Stand-in for the ad SDK's native-ad manager: the click area of a widget, told by the S*View marker it
 * carries (S1View is area 1, and so on; a view with no marker is area 0), and whether a click on it jumps
 * to the ad's page (every marked widget does).
 */
public class NativeManager {
    private static final NativeManager INSTANCE = new NativeManager();
    private static final Class<?>[] MARKERS = {S1View.class, S2View.class, S3View.class, S4View.class,
            S5View.class, S6View.class, S7View.class, S8View.class, S9View.class};

    public static NativeManager getInstance() {
        return INSTANCE;
    }

    public int getArea(View view) {
        for (int i = 0; i < MARKERS.length; i++) {
            if (MARKERS[i].isInstance(view)) {
                return i + 1;
            }
        }
        return view instanceof S14View ? 14 : 0;
    }

    public boolean handlerJump(View view) {
        return getArea(view) != 0;
    }
}
