package com.vivo.mobilead.callback;

/** Stand-in for the ad SDK's callback of one of its ads (no member is called here). */
public interface AdCallback {
}
