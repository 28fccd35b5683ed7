/*
 * Stand-in for the union SDK's open request type SignPayInfo; it is only passed along here.
 */
package com.vivo.unionsdk.open;

public class SignPayInfo {
}
