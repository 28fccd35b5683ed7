/*
 * Exercises the three stores that the app's start sets up: MmkvStore, PrefsStore keyed per user,
 * and PrefsHelper keyed by index. It also checks that SessionTimer's install time survives a
 * second MmkvStore.init.
 */
package app.util2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class KeyValueStoresTest {

    @Test
    public void storesSetUpByTheStartKeepWhatIsPutUnderEachKey() {
        MmkvStore.putString("kv.name", "v1");
        MmkvStore.putInt("kv.count", 3);
        assertEquals("v1", MmkvStore.getString("kv.name", ""));
        assertEquals(3, MmkvStore.getInt("kv.count", 0));
        // Reading the int key as a long gives the default 9, not 3, so a value comes back only at
        // the type it was written with.
        assertEquals(9L, MmkvStore.getLong("kv.count", 9L));

        PrefsStore.putBoolean("user1", "kv.flag", true);
        assertTrue(PrefsStore.getBoolean("user1", "kv.flag", false));
        // The same key under another user name is a separate entry, so the default comes back.
        assertFalse(PrefsStore.getBoolean("user2", "kv.flag", false));

        // The bytes include a negative value and the maximum, so the round trip must keep signed
        // bytes.
        PrefsHelper.storeString(19, new byte[]{1, -2, 127});
        PrefsHelper.storeInt(12, 7);
        assertArrayEquals(new byte[]{1, -2, 127}, PrefsHelper.loadBytes(19));
        assertEquals(7, PrefsHelper.getIntValue(12));
    }

    @Test
    public void installTimeStaysFromTheFirstStart() {
        long first = SessionTimer.sharedInstance().installTime;
        // Spins until the clock moves past the recorded install time, so a second init that
        // overwrote it would produce a different value.
        while (System.currentTimeMillis() == first) {
            Thread.yield();
        }
        // A second init, as a new start would do; installTime must keep its first value.
        MmkvStore.init(RuntimeEnvironment.getApplication());
        assertEquals(first, SessionTimer.sharedInstance().installTime);
    }
}
