/*
 * Stand-in for the union SDK's payment request, built by its Builder.
 */
package com.vivo.unionsdk.open;

import java.util.HashMap;

public class VivoPayInfo {
    private final HashMap<String, String> params;
    private final HashMap<String, String> extParams;

    private VivoPayInfo(HashMap<String, String> params, HashMap<String, String> extParams) {
        this.params = params;
        this.extParams = extParams;
    }

    public HashMap<String, String> toMapParams() {
        return new HashMap<>(params);
    }

    String get(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public String getAppId() {
        return get("appId");
    }

    public String getCpOrderNo() {
        return get("cpOrderNumber");
    }

    public String getOrderAmount() {
        return get("orderAmount");
    }

    public String getProductDesc() {
        return get("productDesc");
    }

    /** The pay service's transaction number: none until the service has taken the order. */
    public String getTransNo() {
        return get("transNo");
    }

    /** Whether this is a withholding (automatic) payment: the builder makes none. */
    public boolean isWithHoldPay() {
        return false;
    }

    public HashMap<String, String> getExtraMap() {
        return new HashMap<>(extParams);
    }

    public static class Builder {
        private final HashMap<String, String> params = new HashMap<>();
        private final HashMap<String, String> extParams = new HashMap<>();

        private Builder put(String name, String value) {
            params.put(name, value);
            return this;
        }

        public Builder setAppId(String appId) {
            return put("appId", appId);
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            return put("cpOrderNumber", cpOrderNo);
        }

        public Builder setProductName(String productName) {
            return put("productName", productName);
        }

        public Builder setProductDesc(String productDesc) {
            return put("productDesc", productDesc);
        }

        public Builder setOrderAmount(String orderAmount) {
            return put("orderAmount", orderAmount);
        }

        public Builder setVivoSignature(String signature) {
            return put("vivoSignature", signature);
        }

        public Builder setExtUid(String extUid) {
            return put("extUid", extUid);
        }

        public Builder setNotifyUrl(String notifyUrl) {
            return put("notifyUrl", notifyUrl);
        }

        public Builder setExtInfo(String extInfo) {
            return put("extInfo", extInfo);
        }

        public Builder setExpireTime(String expireTime) {
            return put("expireTime", expireTime);
        }

        public Builder appendExtParams(String name, String value) {
            extParams.put(name, value);
            return this;
        }

        public VivoPayInfo build() {
            return new VivoPayInfo(new HashMap<>(params), new HashMap<>(extParams));
        }
    }
}
