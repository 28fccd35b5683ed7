package com.vivo.ad.callback;

/** Stand-in for the ad SDK's callback of opening an ad's app: it opened, or a code and why not. */
public interface JumpCallback {
    void onJumpSuccess();

    void onJumpFailed(int code, String reason);
}
