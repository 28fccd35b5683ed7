package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view as click area 9: the click handling reads the area from the marker a view carries. */
public interface S9View {
}
