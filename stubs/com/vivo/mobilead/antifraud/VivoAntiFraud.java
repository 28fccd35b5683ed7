package com.vivo.mobilead.antifraud;

import android.app.Application;

import java.util.Set;

/**
 * Stand-in for the ad SDK's anti-fraud core (it talks to its own server, which can't be had here): it
 * takes its options, starts, and never hands out a server device id (smid).
 */
public class VivoAntiFraud {
    private static VivoOption option;

    public interface IServerSmidCallback {
        void onSuccess(String smid);

        void onError(int errorCode);
    }

    /** The core's settings: who the app is, its key and servers, and the device data it may not collect. */
    public static class VivoOption {
        private String organization;
        private String appId;
        private String publicKey;
        private String url;
        private String confUrl;
        private Set<String> notCollect;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setConfUrl(String confUrl) {
            this.confUrl = confUrl;
        }

        public void setNotCollect(Set<String> notCollect) {
            this.notCollect = notCollect;
        }
    }

    public static boolean create(Application application, VivoOption vivoOption) {
        option = vivoOption;
        return application != null;
    }

    public static void registerServerIdCallback(IServerSmidCallback callback) {
    }
}
