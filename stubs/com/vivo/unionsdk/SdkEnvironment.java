/*
 * Stand-in for the union SDK's record of its runtime environment. Nothing in the tree reads it back,
 * so there is nothing to keep.
 */
package com.vivo.unionsdk;

import android.content.Context;

public class SdkEnvironment {

    public static void init(Context context) {
    }
}
