package com.vivo.mobilead.appstate;

/** Stand-in for the ad SDK's record of an app whose download page was shown: when, and whether it is installed since (its package is not kept). */
public class PageEntry {
    private long cacheTime;
    private boolean installed;

    public void setPackageName(String packageName) {
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }
}
