/*
 * Stand-in for the union SDK's open request type VivoRechargeInfo; it is only passed along here.
 */
package com.vivo.unionsdk.open;

public class VivoRechargeInfo {
}
