package com.vivo.mobilead.response;

/** The common base of the ad SDK's response parsers. */
public class BaseParser {
}
