package app.lifecycle;

import android.content.Context;

public abstract class Plugin {
    public boolean isExecInit;
    public boolean isExecReInit;

    public Plugin() {

    }

    public abstract void init(Context context);

    public abstract void reInit(Context context);
}
