/*
 * Stand-in for the union SDK's loader of its downloaded hook code. Plugins are remote code and none
 * is loaded here: the next step runs at once.
 */
package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.utils.SafetyTask;

public class HookLoader {

    public static void load(Context context, String hookConfig, SafetyTask next) {
        next.run();
    }
}
