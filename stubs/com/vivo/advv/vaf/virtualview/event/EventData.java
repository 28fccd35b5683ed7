package com.vivo.advv.vaf.virtualview.event;

import android.view.View;

import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** Stand-in for the VirtualView engine's event: the template, the virtual and native views it happened on, and where. */
public class EventData {
    public IContainer mContainer;
    public ViewBase mVB;
    public View mView;
    public int rawX;
    public int rawY;
    public int x;
    public int y;
}
