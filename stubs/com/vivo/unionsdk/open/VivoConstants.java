/*
 * Stand-in for the union SDK's constants: the kinds of page a game can jump to (none is named here).
 */
package com.vivo.unionsdk.open;

public class VivoConstants {

    public enum JumpType {
    }
}
