package sdk.framework.core.base.service;

import android.util.SparseArray;

import java.util.HashMap;

/** A generated list of services: each service interface with its implementations by index. */
public interface ModuleProvider {
    HashMap<Class, SparseArray<Object>> getModules();
}
