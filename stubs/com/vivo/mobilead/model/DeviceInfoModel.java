package com.vivo.mobilead.model;

/** Stand-in for the ad SDK's cached facts of the device: each as it was last read (the id of its udid support -1 until then). */
public class DeviceInfoModel {
    private String systemSetting;
    private String operator;
    private String imei;
    private String location;
    private String androidId;
    private String simOperator;
    private String oaid;
    private int udid = -1;
    private String userAgent;
    private String vaid;

    public String getSystemSetting() {
        return systemSetting;
    }

    public void setSystemSetting(String systemSetting) {
        this.systemSetting = systemSetting;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public int getUdid() {
        return udid;
    }

    public void setUdid(int udid) {
        this.udid = udid;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getVaid() {
        return vaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }
}
