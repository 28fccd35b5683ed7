package com.vivo.mobilead.unified.base;

/**
 * Stand-in for the ad network SDK's request parameters: the position id. The splash's fetch timeout
 * and orientation are taken and not used: the stand-in fetches nothing and its splash fits any screen.
 */
public class AdParams {
    private final String positionId;

    private AdParams(Builder builder) {
        positionId = builder.positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    /** The media's own tag of the request, reported with its events (none is set here). */
    public String getSourceAppend() {
        return "";
    }

    /** The template ad's width the media asks for (-1: none asked). */
    public int getNativeExpressWidth() {
        return -1;
    }

    /** When the request's videos may play (0: the SDK's default). */
    public int getVideoPolicy() {
        return 0;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
