/*
 * Holds one native String-returning method; the private constructor blocks instances.
 */
package com.belviren;

public final class NativeStrings {
  private NativeStrings() {
  }

  public static native String tOwFMvABWbwjb();
}
