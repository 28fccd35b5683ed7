/*
 * Stand-in for the union SDK's expected manifest meta-data: a name and, when it must match, a value.
 */
package com.vivo.unionsdk.manifest;

public class MetaDataItem extends ComponentInfo {

    private final String value;

    public MetaDataItem(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
