package ad.adapter.base;

import android.os.SystemClock;

/** The ad side as the host's lifecycle sees it: it notes when the app went to the background. */
public class AdManager2 {

    private static final AdManager2 MANAGER = new AdManager2();

    private long backgroundSince;

    public static AdManager2 getManager() {
        return MANAGER;
    }

    /** The app went to the background: the ads' background timeout counts from now. */
    public void checkBackgroundTimeout() {
        backgroundSince = SystemClock.elapsedRealtime();
    }

    public long getBackgroundSince() {
        return backgroundSince;
    }
}
