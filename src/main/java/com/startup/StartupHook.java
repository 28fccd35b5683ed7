package com.startup;

/** The host's hook run once before the analytics modules load; stays unset unless the host sets it. */
public class StartupHook {

    public static Runnable hook;
    private static boolean ran;

    public static synchronized void onInit() {
        if (!ran && hook != null) {
            ran = true;
            hook.run();
        }
    }
}
