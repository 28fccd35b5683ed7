package com.vivo.mobilead.unified.base;

/** Stand-in for the ad network SDK's request parameters: the position id and the splash settings. */
public class AdParams {
    private final String positionId;
    private final int fetchTimeout;
    private final int splashOrientation;

    private AdParams(Builder builder) {
        positionId = builder.positionId;
        fetchTimeout = builder.fetchTimeout;
        splashOrientation = builder.splashOrientation;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public int getSplashOrientation() {
        return splashOrientation;
    }

    public static class Builder {
        private final String positionId;
        private int fetchTimeout;
        private int splashOrientation = 1;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
