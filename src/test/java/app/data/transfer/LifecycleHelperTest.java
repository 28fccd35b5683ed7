/*
 * Starts the main activity, whose class name comes from SdkManager.getSummaryKey, with a deep-link
 * intent. It checks that PayCallbackHolder's deeplinkParams holds every extra and query parameter
 * as a string. Two new intents follow: one aimed at another activity class leaves the map as it
 * was, and one aimed at the main activity replaces the map with its own extras only.
 */
package app.data.transfer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

import app.analytics.core2.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class LifecycleHelperTest {

    @Test
    public void deepLinkExtrasAndQueryReachThePayCallbackHolder() throws Exception {
        Class<? extends Activity> main = Class.forName(SdkManager.getInstance().getSummaryKey()).asSubclass(Activity.class);
        // Extras of five types are sent; the long 5L, the int 3, the boolean and the double 1.5
        // are expected in their String.valueOf forms.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), main).setData(Uri.parse("game://open?q=1&r=x"))
                .putExtra("s", "a").putExtra("l", 5L).putExtra("i", 3).putExtra("b", true).putExtra("d", 1.5);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(main, link).create().start().resume();
        HashMap<String, String> expected = new HashMap<>();
        expected.put("s", "a");
        expected.put("l", "5");
        expected.put("i", "3");
        expected.put("b", "true");
        expected.put("d", "1.5");
        expected.put("q", "1");
        expected.put("r", "x");
        assertEquals(expected, PayCallbackHolder.getInstance().deeplinkParams);

        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), Activity.class).putExtra("other", "o"));
        assertEquals(expected, PayCallbackHolder.getInstance().deeplinkParams);
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), main).putExtra("next", "n"));
        expected.clear();
        expected.put("next", "n");
        assertEquals(expected, PayCallbackHolder.getInstance().deeplinkParams);
    }
}
