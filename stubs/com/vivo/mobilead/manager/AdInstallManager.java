package com.vivo.mobilead.manager;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.TextPair;

/**
 * Stand-in for the ad SDK's installer of apps split from an ad (the phone maker's install service can't be
 * had here): an ad's source is taken when it has one, but installing is off, so nothing is installed.
 */
public class AdInstallManager {
    private static AdInstallManager instance;

    public static synchronized AdInstallManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdInstallManager();
        }
        return instance;
    }

    public boolean isSourceValid(String sourceId) {
        return !TextUtils.isEmpty(sourceId);
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean tryInstall(TextPair splitInfo) {
        return false;
    }
}
