/*
 * Opens the guide, permission and auth-dialog activities with Robolectric and checks how each one
 * reacts to its buttons. The guide and permission screens show their own tip text and finish on
 * confirm. The auth dialog stays open on back and finishes on either its close or its cancel
 * button.
 */
package app.launch.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.auth.dialog.AuthDialogActivity;
import com.guide.GuideActivity;
import com.permission.PermissionActivity;
import com.yx.kzhcr.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupScreensTest {

    @Test
    public void guideAndPermissionScreensShowTheirTipAndClose() {
        Activity guide = Robolectric.setupActivity(GuideActivity.class);
        assertEquals(guide.getString(R.string.ui_guide_tip), ((TextView) guide.findViewById(R.id.ui_tip)).getText().toString());
        guide.findViewById(R.id.ui_confirm).performClick();
        assertTrue(guide.isFinishing());
        Activity permission = Robolectric.setupActivity(PermissionActivity.class);
        assertEquals(permission.getString(R.string.ui_permission_tip), ((TextView) permission.findViewById(R.id.ui_tip)).getText().toString());
        permission.findViewById(R.id.ui_confirm).performClick();
        assertTrue(permission.isFinishing());
    }

    @Test
    public void authDialogIgnoresBackAndClosesOnCloseOrCancel() {
        // Each button gets a new activity, because the previous one is already finishing after its
        // click.
        for (int button : new int[]{R.id.auth_dialog_close, R.id.auth_dialog_cancel}) {
            AuthDialogActivity auth = Robolectric.setupActivity(AuthDialogActivity.class);
            // Back is called directly, and the activity must not start finishing.
            auth.onBackPressed();
            assertFalse(auth.isFinishing());
            auth.findViewById(button).performClick();
            assertTrue(auth.isFinishing());
        }
    }
}
