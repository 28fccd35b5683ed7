/*
 * Stand-in for the union SDK's activity filter: the game's own activities count as its main ones,
 * the SDK's pages do not.
 */
package com.vivo.unionsdk;

public class ActivityFilter {

    public static boolean isMainActivity(String className) {
        return className != null && !className.startsWith("com.vivo.unionsdk.") && !className.startsWith("com.vivo.sdkplugin.");
    }
}
