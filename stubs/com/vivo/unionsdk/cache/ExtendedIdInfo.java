/*
 * Stand-in for the union SDK's device identifiers with the extra id (from the MSA identifier SDK,
 * which can't be had: none is ever made here).
 */
package com.vivo.unionsdk.cache;

import com.vivo.unionsdk.open.IdInfo;

public class ExtendedIdInfo extends IdInfo {

    private final String extraId;

    public ExtendedIdInfo(String vaid, String extraId) {
        super(vaid);
        this.extraId = extraId;
    }

    public String getExtraId() {
        return extraId;
    }
}
