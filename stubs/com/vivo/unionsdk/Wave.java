/*
 * Stand-in for the union SDK's vibration-effect engine. The in-tree client's game-vibration calls do
 * nothing, so there is nothing to set up.
 */
package com.vivo.unionsdk;

public class Wave {

    public static void init() {
    }
}
