/*
 * Exposes one readiness check that forwards to LibUtil's singleton and returns its answer
 * unchanged.
 */
package app.check;

import com.android.boot.LibUtil;

public final class LibStatus {
    public static final LibStatus INSTANCE = new LibStatus();

    public final boolean isLibReady() {
        return LibUtil.INSTANCE.isReady();
    }
}
