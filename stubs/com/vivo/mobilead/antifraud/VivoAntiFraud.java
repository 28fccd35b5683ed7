package com.vivo.mobilead.antifraud;

import android.app.Application;

import java.util.Set;

/**
 * Stand-in for the ad SDK's anti-fraud core (it talks to its own server, which can't be had here): it
 * takes its options (nothing is kept), starts, and never hands out a server device id (smid).
 */
public class VivoAntiFraud {
    public interface IServerSmidCallback {
        void onSuccess(String smid);

        void onError(int errorCode);
    }

    /** The core's settings: who the app is, its key and servers, and the device data it may not collect. */
    public static class VivoOption {
        public void setOrganization(String organization) {
        }

        public void setAppId(String appId) {
        }

        public void setPublicKey(String publicKey) {
        }

        public void setUrl(String url) {
        }

        public void setConfUrl(String confUrl) {
        }

        public void setNotCollect(Set<String> notCollect) {
        }
    }

    public static boolean create(Application application, VivoOption vivoOption) {
        return application != null;
    }

    public static void registerServerIdCallback(IServerSmidCallback callback) {
    }
}
