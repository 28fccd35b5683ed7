/*
 * Keeps one instance per subclass in a shared static map. On the first request for a class,
 * getInstance creates it through its no-argument constructor, caches it and returns it; later
 * requests return the cached object. If construction fails, the exception is printed, nothing is
 * cached and null is returned, so a later call tries again.
 */
package app.push.registry;

import java.util.HashMap;
import java.util.Map;

public abstract class SingletonRegistry {


    public synchronized static <E extends SingletonRegistry> SingletonRegistry getInstance(Class<E> theClass) {
        if (InstanceMap.getInstances().containsKey(theClass)) {
            return InstanceMap.getInstances().get(theClass);
        } else {
            SingletonRegistry instance = null;
            try {
                instance = theClass.newInstance();
                InstanceMap.getInstances().put(theClass, instance);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            return instance;
        }
    }

    public static final class InstanceMap {

        public static Map<Class<? extends SingletonRegistry>, SingletonRegistry> instances = new HashMap<Class<? extends SingletonRegistry>, SingletonRegistry>();

        public static Map<Class<? extends SingletonRegistry>, SingletonRegistry> getInstances() {
            return instances;
        }

    }

}
