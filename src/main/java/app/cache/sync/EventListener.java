/*
 * Callback interface that receives an index, a message, a tag and a mutable data map.
 */
package app.cache.sync;

import java.util.HashMap;

public interface EventListener {
    void onEvent(int index, String message, String tag, HashMap<String, Object> data);
}
