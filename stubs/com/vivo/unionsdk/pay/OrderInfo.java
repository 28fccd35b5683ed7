/*
 * Stand-in for the union SDK's order details added to a pay page: the order number, the app id and
 * the region.
 */
package com.vivo.unionsdk.pay;

public class OrderInfo {

    private final String cpOrderNo;
    private final String appId;
    private final String region;

    public OrderInfo(String cpOrderNo, String appId, String region) {
        this.cpOrderNo = cpOrderNo;
        this.appId = appId;
        this.region = region;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getAppId() {
        return appId;
    }

    public String getRegion() {
        return region;
    }
}
