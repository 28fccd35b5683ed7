/*
 * Shows LoginTipDialog on a plain activity and clicks its buttons. qsr calls onConfirm and leaves
 * the dialog open. vrn calls onCancel and dismisses it, and still dismisses it when no listener
 * was set.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.yx.kzhcr.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.ads.ui.login.listener.LoginTipListener;
import app.ui.login.LoginTipDialog;

@RunWith(RobolectricTestRunner.class)
public class SmallDialogsTest {

    /**
     * Records the listener calls in order; JUnit makes a new test instance per test, so the list
     * starts empty each time.
     */
    final List<String> calls = new ArrayList<>();

    @Test
    public void loginTipConfirmKeepsItOpenCancelClosesIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LoginTipDialog dialog = new LoginTipDialog(activity);
        dialog.setListener(new LoginTipListener() {
            public void onConfirm() { calls.add("confirm"); }
            public void onCancel() { calls.add("cancel"); }
        });
        dialog.show();
        dialog.findViewById(R.id.qsr).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.vrn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[confirm, cancel]", calls.toString());
    }

    @Test
    public void loginTipWithNoListenerStillClosesOnCancel() {
        LoginTipDialog dialog = new LoginTipDialog(Robolectric.setupActivity(Activity.class));
        dialog.show();
        // Without setListener, the cancel click must not throw and still closes the dialog.
        dialog.findViewById(R.id.vrn).performClick();
        assertFalse(dialog.isShowing());
    }
}
