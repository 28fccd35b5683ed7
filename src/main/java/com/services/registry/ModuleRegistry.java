/*
 * Maps ModuleService to one ModuleServiceImpl stored at key 0, created once at class
 * initialization; getModules returns this same map on every call.
 */
package com.services.registry;

import android.util.SparseArray;

import java.util.HashMap;

import sdk.framework.core.base.service.ModuleProvider;
import app.modules.service.ModuleService;
import analytics.events.ModuleServiceImpl;

public final class ModuleRegistry implements ModuleProvider {
  private static final HashMap<Class, SparseArray<Object>> serviceMap;

  static {
    serviceMap = new HashMap<>();
    SparseArray<Object> map0 = new SparseArray<>();
    map0.put(0, new ModuleServiceImpl());
    serviceMap.put(ModuleService.class, map0);
  }

  @Override
  public HashMap<Class, SparseArray<Object>> getModules() {
    return serviceMap;
  }
}
