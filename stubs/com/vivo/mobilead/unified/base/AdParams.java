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
