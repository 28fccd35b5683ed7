package com.vivo.mobilead.manager;

/**
 * Stand-in for the ad SDK's ad manager (the SDK core, which refreshes and shows its ads, can't be had
 * here): it is told when the app comes to the front or goes to the back, and keeps whether it is in front.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private boolean appForeground;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void onAppResumed() {
        appForeground = true;
    }

    public void onAppPaused() {
        appForeground = false;
    }

    public void setAppForeground(boolean foreground) {
        appForeground = foreground;
    }
}
