package com.vivo.mobilead.device;

/** Stand-in for the ad SDK's listener of a device id look-up: the id, or why there is none. */
public interface IdResultListener {
    void onSuccess(String id);

    void onFailure(Exception e);
}
