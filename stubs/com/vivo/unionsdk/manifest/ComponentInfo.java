/*
 * Stand-in for the union SDK's manifest component: its class name.
 */
package com.vivo.unionsdk.manifest;

public class ComponentInfo {

    private final String name;

    public ComponentInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
