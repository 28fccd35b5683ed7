package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view as click area 2: the click handling reads the area from the marker a view carries. */
public interface S2View {
}
