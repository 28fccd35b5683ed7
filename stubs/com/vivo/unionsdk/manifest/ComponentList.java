/*
 * Stand-in for the union SDK's expected manifest (parsed from its asset): the components and
 * meta-data that must be there, those that must not, and resource names that must not be taken.
 */
package com.vivo.unionsdk.manifest;

import java.util.ArrayList;

public class ComponentList {

    private final ArrayList<ActivityComponent> activities = new ArrayList<>();
    private final ArrayList<ComponentInfo> requiredComponents = new ArrayList<>();
    private final ArrayList<MetaDataItem> metaDataItems = new ArrayList<>();
    private final ArrayList<ActivityComponent> receivers = new ArrayList<>();
    private final ArrayList<ComponentInfo> unexpectedComponents = new ArrayList<>();
    private final ArrayList<ActivityComponent> forbiddenReceivers = new ArrayList<>();
    private final ArrayList<String> resourceNames = new ArrayList<>();
    private final ArrayList<String> secondResourceNames = new ArrayList<>();
    private final ArrayList<String> thirdResourceNames = new ArrayList<>();

    /** A required activity, service or meta-data item. */
    public void addComponent(ComponentInfo component) {
        if (component instanceof MetaDataItem) {
            metaDataItems.add((MetaDataItem) component);
        } else if (component instanceof ActivityComponent) {
            activities.add((ActivityComponent) component);
        } else {
            requiredComponents.add(component);
        }
    }

    /** An activity or provider that must not be declared. */
    public void addOptionalComponent(ComponentInfo component) {
        if (component instanceof ActivityComponent) {
            receivers.add((ActivityComponent) component);
        } else {
            unexpectedComponents.add(component);
        }
    }

    /** A receiver that must not be declared. */
    public void addRestrictedComponent(ActivityComponent component) {
        forbiddenReceivers.add(component);
    }

    public void addEntry(String name) {
        resourceNames.add(name);
    }

    public void addOptionalEntry(String name) {
        secondResourceNames.add(name);
    }

    public void addRestrictedEntry(String name) {
        thirdResourceNames.add(name);
    }

    public ArrayList<ActivityComponent> getActivities() {
        return activities;
    }

    public ArrayList<ComponentInfo> getRequiredComponents() {
        return requiredComponents;
    }

    public ArrayList<MetaDataItem> getMetaDataItems() {
        return metaDataItems;
    }

    public ArrayList<ActivityComponent> getReceivers() {
        return receivers;
    }

    public ArrayList<ComponentInfo> getUnexpectedComponents() {
        return unexpectedComponents;
    }

    public ArrayList<ActivityComponent> getForbiddenReceivers() {
        return forbiddenReceivers;
    }

    public ArrayList<String> getResourceNames() {
        return resourceNames;
    }

    public ArrayList<String> getSecondResourceNames() {
        return secondResourceNames;
    }

    public ArrayList<String> getThirdResourceNames() {
        return thirdResourceNames;
    }
}
