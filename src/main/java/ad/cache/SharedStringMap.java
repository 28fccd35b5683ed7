/*
 * Holds one process-wide concurrent string map in a static field.
 */
package ad.cache;

import java.util.concurrent.ConcurrentHashMap;

public class SharedStringMap {
    public static ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();

}
