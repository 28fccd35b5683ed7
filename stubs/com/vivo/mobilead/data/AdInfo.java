package com.vivo.mobilead.data;

/** Stand-in for the ad SDK's ad data that its dialogs keep for their subclasses (no member is called here). */
public class AdInfo {
}
