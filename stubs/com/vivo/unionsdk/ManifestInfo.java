/*
 * Stand-in for the union SDK's record of the components and meta-data the installed APK declares,
 * each kind by name.
 */
package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.manifest.ActivityComponent;
import com.vivo.unionsdk.manifest.ComponentInfo;

import java.util.HashMap;
import java.util.Map;

public class ManifestInfo {

    private final Map<String, ActivityComponent> activities = new HashMap<>();
    private final Map<String, ActivityComponent> receivers = new HashMap<>();
    private final Map<String, ComponentInfo> services = new HashMap<>();
    private final Map<String, ComponentInfo> providers = new HashMap<>();
    private Bundle metaData;

    public void addActivity(ActivityComponent component) {
        activities.put(component.getName(), component);
    }

    public void addReceiver(ActivityComponent component) {
        receivers.put(component.getName(), component);
    }

    public void addService(ComponentInfo component) {
        services.put(component.getName(), component);
    }

    public void addComponent(ComponentInfo component) {
        providers.put(component.getName(), component);
    }

    public void setMetaData(Bundle metaData) {
        this.metaData = metaData;
    }

    public Map<String, ActivityComponent> getActivities() {
        return activities;
    }

    public Map<String, ActivityComponent> getReceivers() {
        return receivers;
    }

    public Map<String, ComponentInfo> getServices() {
        return services;
    }

    public Map<String, ComponentInfo> getProviders() {
        return providers;
    }

    public Bundle getMetaData() {
        return metaData;
    }
}
