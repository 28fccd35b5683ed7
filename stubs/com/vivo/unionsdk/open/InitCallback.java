/*
 * Stand-in for the union SDK's open callback type InitCallback; it is only passed along here.
 */
package com.vivo.unionsdk.open;

public interface InitCallback {
}
