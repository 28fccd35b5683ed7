/*
 * Keeps a shared clock that a network time check can correct. sync runs on a pool thread and asks
 * each host in turn through SecondaryChecker. On the first success it stores one elapsed-realtime
 * reading paired with one wall-time reading. currentTime then adds the elapsed time since that
 * pair to the stored wall time.
 */
package app.util2;

import android.os.SystemClock;

import app.crypto.StringDecrypter;
import app.settings.store.ThreadPoolManager;

import java.util.Date;

public class TimeSync {
    public static TimeSync instance;
    public static String TAG = "DNTimeUtils";
    /**
     * While this stays the empty default, sync records nothing.
     */
    public String[] hosts = {};
    public boolean synced = false;
    public long syncElapsedTime = 0;
    public long syncWallTime = 0;

    public static TimeSync getInstance() {
        if (instance == null) {
            instance = new TimeSync();
        }
        return instance;
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    // Uses the device clock until a sync has completed, then the synced clock.
    public Date currentTime() {
        long now = SystemClock.elapsedRealtime();
        // Zero means no sync has finished; the expression then equals the wall clock minus the
        // tiny gap between the two elapsedRealtime reads.
        if (this.syncElapsedTime == 0) {
            long wallNow = System.currentTimeMillis();
            return new Date((now + wallNow) - SystemClock.elapsedRealtime());
        }
        // Example: with syncElapsedTime 5000, syncWallTime W and now 8000, the result is W + 3000,
        // unaffected by later changes to the device clock.
        return new Date((now - this.syncElapsedTime) + this.syncWallTime);
    }

    // Queries the hosts in order and keeps the first successful answer.
    public void sync() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SecondaryChecker checker = new SecondaryChecker();
                for (String host : TimeSync.this.hosts) {
                    if (checker.check(host, 30000)) {
                        // adjustedTime only feeds the log line; the stored wall time comes from
                        // the device clock plus getWallOffset.
                        long adjustedTime = (checker.getServerTime() + SystemClock.elapsedRealtime()) - checker.getElapsedOffset();
                        long timeInSeconds = adjustedTime / 1000L;
                        Logger.logDebug(TAG, StringDecrypter.decryptString(new byte[]{}, 251) + timeInSeconds);
                        // Both fields are taken together so currentTime can measure the elapsed
                        // time since this exact moment.
                        TimeSync.this.syncElapsedTime = SystemClock.elapsedRealtime();
                        TimeSync.this.syncWallTime = System.currentTimeMillis() + checker.getWallOffset();
                        TimeSync.this.synced = true;
                        // Returning here stops at the first host that answers, so later hosts are
                        // not contacted.
                        return;
                    }
                }
            }
        });
    }
}
