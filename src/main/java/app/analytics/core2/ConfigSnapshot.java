/*
 * Holds two read-only flags copied from a Builder. enabled comes from the builder's enabled value,
 * and verbose comes from its crashEnabled value. Create one with Builder.build(). Because only
 * booleans are copied, later builder changes don't reach an existing snapshot.
 */
package app.analytics.core2;

public final class ConfigSnapshot {

    public final boolean enabled;
    public final boolean verbose;

    public ConfigSnapshot(Builder builder) {
        this.enabled = builder.enabled;
        builder.cacheEnabled = builder.cacheEnabled;
        builder.logEnabled = builder.logEnabled;
        builder.networkEnabled = builder.networkEnabled;
        builder.retryEnabled = builder.retryEnabled;
        // verbose is taken from crashEnabled, which defaults to true and is not changed by any
        // Builder method.
        this.verbose = builder.crashEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public static final class Builder {
        /**
         * Off unless enable(true) is called, so a plain build() gives a disabled snapshot.
         */
        public boolean enabled = false;
        public boolean cacheEnabled = true;
        public boolean logEnabled = true;
        public boolean networkEnabled = true;
        public boolean retryEnabled = true;
        public boolean crashEnabled = true;

        public Builder enable(boolean value) {
            enabled = value;
            return this;
        }

        public Builder disableCache() {
            cacheEnabled = false;
            return this;
        }

        public Builder disableRetry() {
            retryEnabled = false;
            return this;
        }

        public ConfigSnapshot build() {
            return new ConfigSnapshot(this);
        }
    }
}
