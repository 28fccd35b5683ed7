package com.vivo.mobilead.unified.base.callback;

/** Stand-in for the ad SDK's listener of a light web component, handed to the page's script bridge (no member is called here). */
public interface LightComponentsListener {
}
