package com.vivo.mobilead.unified.base;

/** Stand-in for the ad network SDK's error: a code and a message (both argument orders are used). */
public class VivoAdError {
    private final int code;
    private final String msg;

    public VivoAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public VivoAdError(String msg, int code) {
        this(code, msg);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return code + " " + msg;
    }
}
