/*
 * Opens PopupActivity with its message passed as an intent extra. It checks that the activity
 * shows the text and stores a flag in PrefsStore. It also checks that the activity finishes on a
 * touch outside its window or on a click of its close view.
 */
package com.milelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.yx.kzhcr.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.crypto.StringDecrypter;
import app.util2.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class PopupActivityTest {

    PopupActivity open() {
        // The extra's name, and the PrefsStore user and key below, come from StringDecrypter by
        // index with an empty byte array.
        Intent intent = new Intent().putExtra(StringDecrypter.decryptString(new byte[0], 23), "Server maintenance at 3:00");
        return Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheMessageStoresTheFlagAndClosesOnOutsideTouchOrTap() {
        PopupActivity popup = open();
        assertEquals("Server maintenance at 3:00", ((TextView) popup.findViewById(R.id.tio)).getText().toString());
        assertTrue(PrefsStore.getBoolean(StringDecrypter.decryptString(new byte[0], 96), StringDecrypter.decryptString(new byte[0], 56), false));
        assertFalse(popup.isFinishing());
        // ACTION_OUTSIDE is the event a window receives for a touch outside its bounds.
        popup.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(popup.isFinishing());
        // A fresh activity is needed, because the first one is already finishing.
        popup = open();
        popup.findViewById(R.id.xet).performClick();
        assertTrue(popup.isFinishing());
    }
}
