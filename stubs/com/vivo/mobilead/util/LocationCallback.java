package com.vivo.mobilead.util;

import com.vivo.mobilead.model.VLocation;

/** Stand-in for the ad SDK's callback of a location request: the location found (null when none). */
public interface LocationCallback {
    void onLocationResult(VLocation location);
}
