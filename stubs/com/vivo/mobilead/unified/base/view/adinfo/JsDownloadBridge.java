package com.vivo.mobilead.unified.base.view.adinfo;

/** Stand-in for the base of the ad SDK's script bridge of an ad's page: its subclass gives the calls the page may make. */
public abstract class JsDownloadBridge {
}
