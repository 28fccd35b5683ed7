package com.vivo.ad.dialog;

/** Stand-in for the ad SDK's click handler that its dialogs keep for their subclasses (no member is called here). */
public interface ClickHandler {
}
