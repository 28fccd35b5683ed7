package com.vivo.mobilead.manager;

/**
 * Stand-in for the ad SDK's ad manager (the SDK core, which refreshes and shows its ads, can't be had
 * here): it is told when the app comes to the front or goes to the back, and keeps nothing.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void onAppResumed() {
    }

    public void onAppPaused() {
    }

    public void setAppForeground(boolean foreground) {
    }
}
