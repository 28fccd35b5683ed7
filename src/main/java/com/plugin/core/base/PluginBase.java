package com.plugin.core.base;

import android.app.Application;
import android.content.Context;

/**
 * An extra pay agent that starts with the Application (PayManager loads it by the class name in the
 * pay-agent config); while it is not yet inited, PayManager holds back the pay agent of its type.
 */
public abstract class PluginBase {
    private boolean inited = false;

    public abstract void attachBaseContext(Application application, Context context);

    public abstract void onCreate(Application application);

    public abstract int getPayType();

    public boolean isInited() {
        return inited;
    }

    public void onInitFinish() {
        inited = true;
    }
}
