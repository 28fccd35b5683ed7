package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view as click area 3: the click handling reads the area from the marker a view carries. */
public interface S3View {
}
