package com.vivo.mobilead.http;

/** The common base of the ad SDK's request classes. */
public class BaseRequest {
}
