package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view as click area 7: the click handling reads the area from the marker a view carries. */
public interface S7View {
}
