/*
 * Stand-in for the union SDK's timings of its start: init, client load and init finish, in ms.
 */
package com.vivo.unionsdk.dynamic.stability.record;

public class StabilityRecord {

    public long initCostMs;
    public long clientLoadMs;
    public long initFinishMs;

    @Override
    public String toString() {
        return "init " + initCostMs + " ms, client load " + clientLoadMs + " ms, init finish " + initFinishMs + " ms";
    }
}
