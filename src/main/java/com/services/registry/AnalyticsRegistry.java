/*
 * Builds the service table that the module system reads, once when the class loads: EventReporter
 * maps to a one-entry array holding an AnalyticsServiceImpl at key 0.
 */
package com.services.registry;

import android.util.SparseArray;

import java.util.HashMap;

import analytics.bridge.AnalyticsServiceImpl;
import app.sdk.base.common.service.event.EventReporter;
import sdk.framework.core.base.service.ModuleProvider;

/** Lists the analytics service (@ServiceImpl AnalyticsServiceImpl) as ModuleRegistry lists the module service. */
public final class AnalyticsRegistry implements ModuleProvider {
  private static final HashMap<Class, SparseArray<Object>> serviceMap;

  static {
    serviceMap = new HashMap<>();
    SparseArray<Object> map0 = new SparseArray<>();
    map0.put(0, new AnalyticsServiceImpl());
    serviceMap.put(EventReporter.class, map0);
  }

  @Override
  public HashMap<Class, SparseArray<Object>> getModules() {
    // Each call returns the same map, so the service is one shared instance.
    return serviceMap;
  }
}
