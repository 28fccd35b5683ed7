package com.vivo.mobilead.model;

/**
 * Stand-in for the ad SDK's privacy controller, which the media app may subclass to say which device data
 * the SDK may use: unless it says otherwise everything is allowed, and it gives no location or IMEI.
 */
public abstract class VCustomController {
    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanPersonalRecommend() {
        return true;
    }

    public boolean isCanUseApplist() {
        return true;
    }

    public boolean isCanUseIp() {
        return true;
    }

    public boolean isCanUseMac() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public boolean isCanUseImsi() {
        return true;
    }

    public VLocation getLocation() {
        return null;
    }

    public String getImei() {
        return null;
    }
}
