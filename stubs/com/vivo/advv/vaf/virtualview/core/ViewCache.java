package com.vivo.advv.vaf.virtualview.core;

/** Stand-in for the VirtualView engine's cache of a template's views; the engine that binds the expressions to data is not rebuilt, so nothing is kept. */
public class ViewCache {
    public void put(ViewBase view, int key, String expression, int type) {
    }
}
