package com.vivo.httpdns;

/**
 * Stand-in for the HTTP-DNS library's start options: the name its callers look it up under (the
 * package name by default), the app id, a statistics sink and the sensitive-data flag.
 */
public class ConfigOptions {

    private final String packageName;
    private final String appId;
    private final BaseCollector collector;
    private final int sensitiveFlag;

    private ConfigOptions(Builder builder) {
        packageName = builder.packageName;
        appId = builder.appId;
        collector = builder.collector;
        sensitiveFlag = builder.sensitiveFlag;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppId() {
        return appId;
    }

    public BaseCollector getCollector() {
        return collector;
    }

    public int getSensitiveFlag() {
        return sensitiveFlag;
    }

    public static class Builder {
        private String packageName;
        private String appId;
        private BaseCollector collector;
        private int sensitiveFlag;

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setCollector(BaseCollector collector) {
            this.collector = collector;
            return this;
        }

        public Builder setSensitiveFlag(int sensitiveFlag) {
            this.sensitiveFlag = sensitiveFlag;
            return this;
        }

        public ConfigOptions build() {
            return new ConfigOptions(this);
        }
    }
}
