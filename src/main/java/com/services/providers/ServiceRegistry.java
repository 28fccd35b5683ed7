package com.services.providers;

import android.util.SparseArray;

import java.util.HashMap;

import app.service.impl.AppServiceImpl;
import sdk.framework.core.base.service.ModuleProvider;
import sdk.framework.core.base.service.api.AppService;

public final class ServiceRegistry implements ModuleProvider {
  private static final HashMap<Class, SparseArray<Object>> mModules;

  static {
    mModules = new HashMap<>();
    SparseArray<Object> map0 = new SparseArray<>();
    map0.put(0, new AppServiceImpl());
    mModules.put(AppService.class, map0);
  }

  @Override
  public HashMap<Class, SparseArray<Object>> getModules() {
    return mModules;
  }
}
