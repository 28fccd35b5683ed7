package com.vivo.advv.vaf.virtualview.view.line;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** Stand-in for the VirtualView engine's line (a renderer's; it draws nothing here). */
public class NativeLine extends ViewBase {
    public NativeLine(VafContext context, ViewCache cache) {
        super(context, cache);
    }
}
