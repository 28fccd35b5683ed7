/*
 * Runs the main activity, named by SdkManager.getSummaryKey, through setup, pause, stop and
 * destroy. It then checks that the SocialManager singleton has no default agent, no support for
 * agent 1 and no login result for 1.
 */
package app.result;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.torletor.SocialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.analytics.core2.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class LifecycleServiceTest {

    @Test
    public void theMainActivitysLifecycleGoesThroughTheSocialManagerWhichHoldsNoAgent() throws Exception {
        Class<? extends Activity> main = Class.forName(SdkManager.getInstance().getSummaryKey()).asSubclass(Activity.class);
        Robolectric.buildActivity(main).setup().pause().stop().destroy();

        SocialManager social = SocialManager.getInstance();
        assertNull(social.getDefaultAgent());
        assertFalse(social.isSupportSocialAgent(1));
        assertNull(social.getLoginResult(1));
    }
}
