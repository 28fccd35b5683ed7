/*
 * Its constructor takes a string map but keeps nothing from it.
 */
package app.util.config;

import java.util.HashMap;

public class MapConfig {

    public MapConfig(HashMap<String, String> mc) {
    }

}
