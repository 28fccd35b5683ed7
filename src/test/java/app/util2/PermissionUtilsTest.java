/*
 * Checks PermissionUtils against Robolectric's permission model. A granted permission is reported
 * as held, and a set that includes an ungranted one fails hasAllPermissions. Whether a permission
 * is declared is read from the manifest, and a request from an activity asks for exactly the
 * permissions passed.
 */
package app.util2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void checksGrantsAndDeclarationsAndAsksForTheMissingOnes() {
        Application app = RuntimeEnvironment.getApplication();
        // Only INTERNET is granted, so CAMERA stays denied for the rest of the test.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        assertTrue(PermissionUtils.hasPermission(app, Manifest.permission.INTERNET));
        assertFalse(PermissionUtils.hasAllPermissions(app, Manifest.permission.INTERNET, Manifest.permission.CAMERA));
        // Being declared is separate from being granted: INTERNET is declared in the test manifest
        // and CAMERA is not.
        assertTrue(PermissionUtils.isPermissionDeclared(app, Manifest.permission.INTERNET));
        assertFalse(PermissionUtils.isPermissionDeclared(app, Manifest.permission.CAMERA));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionUtils.requestPermissions(activity, Manifest.permission.CAMERA);
        // Robolectric records the last request made, whose array must hold only CAMERA.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
