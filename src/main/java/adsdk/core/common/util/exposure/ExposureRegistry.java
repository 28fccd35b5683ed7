package adsdk.core.common.util.exposure;

import adsdk.core.common.util.exposure.check.ViewExposure;

/** Where an exposure check is set, if the app has one; the popups then ask it before they take their full size. */
public final class ExposureRegistry {
    public static ViewExposure viewExposure;

    private ExposureRegistry() {
    }
}
