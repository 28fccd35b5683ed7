package com.services.providers;

import android.util.SparseArray;

import java.util.HashMap;

import app.result.LifecycleServiceImpl;
import sdk.framework.core.base.service.ModuleProvider;
import app.service.LifecycleService;

public final class ServiceRegistry implements ModuleProvider {
  private static final HashMap<Class, SparseArray<Object>> mModules;

  static {
    mModules = new HashMap<>();
    SparseArray<Object> map0 = new SparseArray<>();
    map0.put(0, new LifecycleServiceImpl());
    mModules.put(LifecycleService.class, map0);
  }

  @Override
  public HashMap<Class, SparseArray<Object>> getModules() {
    return mModules;
  }
}
