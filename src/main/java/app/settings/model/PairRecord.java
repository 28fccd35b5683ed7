/*
 * Holds a target and a source as two final strings, built either directly or through Builder.
 */
package app.settings.model;

/** Joins a target (the game's order id) to a source (the pay service's transaction number). */
public class PairRecord {
    public final String target;
    public final String source;

    public PairRecord(String target, String source) {
        this.target = target;
        this.source = source;
    }

    /**
     * Returns the source, not the target.
     */
    public String getValue() {
        return source;
    }

    public static class Builder {
        /**
         * Unset fields build as "" rather than null, but passing null to a setter still stores
         * null.
         */
        private String target = "";
        private String source = "";

        public Builder setTarget(String target) {
            this.target = target;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public PairRecord build() {
            return new PairRecord(target, source);
        }
    }
}
