/*
 * Stand-in for the union SDK's device-identifier helper: this build is no overseas ("outward") one.
 */
package com.vivo.unionsdk.utils;

public class MiitHelper {

    public static boolean isOutward() {
        return false;
    }
}
