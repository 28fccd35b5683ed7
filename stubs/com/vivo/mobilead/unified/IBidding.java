package com.vivo.mobilead.unified;

/** Stand-in for the ad SDK's bidding handle of an ad taken in a price bid (no member is called here). */
public interface IBidding {
}
