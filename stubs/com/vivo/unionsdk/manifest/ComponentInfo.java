/*
 * Stand-in for the union SDK's manifest component: its class name and the resource it names.
 */
package com.vivo.unionsdk.manifest;

public class ComponentInfo {

    private final String name;
    private int resourceId;

    public ComponentInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}
