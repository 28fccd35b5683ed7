/*
 * Supplies a fixed table that maps two service interfaces to implementation instances. Each
 * interface maps to a SparseArray whose key 0 holds its only implementation. The instances are
 * built once at class initialization and shared by every caller.
 */
package com.services.providers;

import android.util.SparseArray;

import java.util.HashMap;

import account.vivo.VivoAccountHandler;
import app.result.LifecycleServiceImpl;
import oOOO0O.o0oOOO.oOOO0O.ooooOO.oO0oO0.o0Oo0O.AccountService;
import sdk.framework.core.base.service.ModuleProvider;
import app.service.LifecycleService;

public final class ServiceRegistry implements ModuleProvider {
  private static final HashMap<Class, SparseArray<Object>> mModules;

  static {
    mModules = new HashMap<>();
    SparseArray<Object> map0 = new SparseArray<>();
    map0.put(0, new LifecycleServiceImpl());
    mModules.put(LifecycleService.class, map0);
    SparseArray<Object> map1 = new SparseArray<>();
    map1.put(0, new VivoAccountHandler());
    mModules.put(AccountService.class, map1);
  }

  @Override
  public HashMap<Class, SparseArray<Object>> getModules() {
    // The same mutable map is returned each time, so any change a caller makes is seen by all
    // callers.
    return mModules;
  }
}
