package adsdk.core.common.util.exposure.check;

/** Decides whether an ad view of a kind may be shown at full size where it is. */
public interface ViewExposure {
    boolean canShow(String type, String adType, boolean checkVisible, boolean checkSize, boolean checkCover);
}
