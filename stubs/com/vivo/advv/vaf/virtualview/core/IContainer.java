package com.vivo.advv.vaf.virtualview.core;

/** Stand-in for the VirtualView engine's container of a template: the template's root virtual view. */
public interface IContainer {
    ViewBase getVirtualView();
}
