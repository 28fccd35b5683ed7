/*
 * Feeds NoticeManager a response of notices and confirms each dialog it shows, over repeated
 * starts that share PrefsStore. The checks cover the order notices appear in and on how many
 * starts each one shows. notice builds one notice's JSON from an id, a message, a rule number and
 * a count. response wraps a notice array in the outer response object, and run plays one start
 * through to its end. d calls StringDecrypter.decryptString with the given number.
 */
package app.launch.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.yx.kzhcr.vivo.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.util2.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class NoticeManagerTest {

    static String d(int key) {
        return StringDecrypter.decryptString(new byte[]{}, key);
    }

    /**
     * Numbers are stored as strings. The field under decodeString key 171 holds the notice's own
     * id unless a test overrides it, as the unmatched case does with 6.
     */
    static JSONObject notice(int id, String message, int rule, int times) throws Exception {
        return new JSONObject().put(d(20), "n" + id).put(d(207), "n" + id).put(d(72), message)
                .put(d(204), "" + id).put(StringDecoder.decodeString(new byte[]{}, 171), "" + id)
                .put(StringDecoder.decodeString(new byte[]{}, 228), "" + rule).put(d(56), "" + times).put(d(206), "2");
    }

    /** Runs one start's notices, confirming each shown one; returns the messages shown. */
    static List<String> run(String response) {
        List<String> shown = new ArrayList<>();
        // A new NoticeManager for each call, as on a fresh app start.
        NoticeManager manager = new NoticeManager();
        manager.handleResponse(response);
        while (true) {
            // Two seconds of looper time let a delayed dialog appear; if none is showing
            // afterwards, the start is over.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) {
                return shown;
            }
            shown.add(((TextView) dialog.findViewById(R.id.login_notice_tip)).getText().toString());
            TextView confirm = dialog.findViewById(R.id.login_notice_confirm);
            assertEquals(confirm.getContext().getString(R.string.rkd), confirm.getText().toString());
            confirm.performClick();
            // Confirming must dismiss the dialog before the next one is awaited.
            assertFalse(dialog.isShowing());
            // Clearing the latest-dialog record keeps a dismissed dialog from being seen again on
            // the next pass, so the loop can end.
            ShadowDialog.reset();
        }
    }

    @Test
    public void noticesShowByIdUnderTheirFrequencyRules() throws Exception {
        Robolectric.setupActivity(Activity.class);
        PrefsStore.prefs.edit().clear().commit(); // the store outlives one test's app
        String response = response(new JSONArray()
                .put(notice(1, "twice", 1003, 2)).put(notice(3, "once", 1001, 0)).put(notice(2, "daily", 1002, 0)));
        // With the same response three times: the first start shows all three in the order once,
        // daily, twice; the second shows only twice (rule 1003, count 2); the third shows none.
        assertEquals("[once, daily, twice]", run(response).toString());
        assertEquals("[twice]", run(response).toString());
        assertEquals("[]", run(response).toString());
        // the next id (6) has no entry of its own: nothing more shows, not the last entry again
        JSONObject unmatched = notice(5, "unmatched", 1001, 0).put(StringDecoder.decodeString(new byte[]{}, 171), "6");
        assertEquals("[shown]", run(response(new JSONArray().put(notice(7, "shown", 1003, 2)).put(unmatched))).toString());
    }

    static String response(JSONArray notices) throws Exception {
        byte[] key = new byte[]{57, 74, 118, 56, 108, 102, 117, 49, 50, 113, 55, 72, 112, 77, 69, '=', '\n'};
        // The notice array is nested inside the object under d(221), beside two top-level fields
        // set to 1.
        return new JSONObject().put(StringDecrypter.decryptString(key, 152), 1)
                .put(StringDecoder.decodeString(new byte[]{}, 165), 1)
                .put(d(221), new JSONObject().put(StringDecoder.decodeString(new byte[]{}, 108), notices)).toString();
    }
}
