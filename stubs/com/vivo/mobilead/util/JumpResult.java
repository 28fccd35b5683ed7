package com.vivo.mobilead.util;

/** Stand-in for the ad SDK's result of opening an ad's page or app: whether it opened, and if not, a code and why. */
public class JumpResult {
    public boolean success = true;
    public int code;
    public String message;
}
