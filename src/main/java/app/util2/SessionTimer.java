/*
 * Holds two timestamps in a singleton obtained through SingletonRegistry: a first-seen time
 * persisted in MmkvStore, and the start of the current session. init sets both and must run before
 * the elapsed methods give meaningful values.
 */
package app.util2;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.push.registry.SingletonRegistry;

public class SessionTimer extends SingletonRegistry {
    public long sessionStartTime;
    public long installTime;

    public static SessionTimer sharedInstance() {
        return (SessionTimer) getInstance(SessionTimer.class);
    }

    public void init() {
        long currTime = System.currentTimeMillis();
        this.installTime = MmkvStore.getLong(StringDecrypter.decryptString(new byte[0], 217), 0);
        // A stored 0 means no value exists yet, so the current time is saved and used instead.
        if (0 == this.installTime) {
            MmkvStore.putLong(StringDecrypter.decryptString(new byte[0], 217), currTime);
            this.installTime = currTime;
        }
        long localSessionTime = MmkvStore.getLong(StringDecoder.decodeString(new byte[0], 7), 0);
        int compare = 0 < localSessionTime ? -1 : 0 == localSessionTime ? 0 : 1;
        MmkvStore.putLong(StringDecrypter.decryptString(new byte[0], 222), currTime);
        this.sessionStartTime = currTime;
    }

    public long elapsedMillis() {
        long currTime = System.currentTimeMillis();
        // Returns 0 when the clock reads at or before installTime, for example after the clock is
        // set back.
        return currTime > this.installTime ? currTime - this.installTime : 0;
    }

    public int elapsedSeconds() {
        long currTime = System.currentTimeMillis();
        // Integer division truncates the seconds, so 1999 ms gives 1.
        return currTime > this.sessionStartTime ? (int) ((currTime - this.sessionStartTime) / 1000) : 0;
    }
}
