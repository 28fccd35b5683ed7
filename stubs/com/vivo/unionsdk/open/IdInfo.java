/*
 * Stand-in for the union SDK's device identifiers from the MSA identifier SDK.
 */
package com.vivo.unionsdk.open;

public class IdInfo {

    private final String vaid;

    public IdInfo(String vaid) {
        this.vaid = vaid;
    }

    public String getVaid() {
        return vaid;
    }
}
