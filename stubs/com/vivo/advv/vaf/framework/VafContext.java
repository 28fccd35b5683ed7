package com.vivo.advv.vaf.framework;

import android.content.Context;

import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;

/**
 * Stand-in for the VirtualView engine's context (the engine, a template renderer, can't be had here): the
 * Android context its views are built in, its string ids, its view manager and its event manager.
 */
public class VafContext {
    private final Context context;
    private final StringLoader stringLoader = new StringLoader();
    private final ViewManager viewManager;
    private final EventManager eventManager = new EventManager();

    public VafContext(Context context) {
        this.context = context;
        viewManager = new ViewManager(context);
    }

    public Context forViewConstruction() {
        return context;
    }

    public StringLoader getStringLoader() {
        return stringLoader;
    }

    public ViewManager getViewManager() {
        return viewManager;
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    /** Takes the processors of the templates' events (by kind), and keeps nothing. */
    public static class EventManager {
        public void register(int type, IEventProcessor processor) {
        }
    }
}
