package com.vivo.mobilead.appstate;

/** Stand-in for the ad SDK's record of an app whose download page was shown: its package, when, and whether it is installed since. */
public class PageEntry {
    private String packageName;
    private long cacheTime;
    private boolean installed;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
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
