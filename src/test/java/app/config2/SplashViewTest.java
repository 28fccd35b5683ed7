/*
 * Drives SplashConfig's view on a plain activity. It checks the splash image, the age icon and
 * three text lines, and the dialog the icon opens. It also checks that three taps start the main
 * activity and that the text lines stay hidden when the notice setting is off. SplashConfig is a
 * singleton, so dropSettings puts its map and both flags back after each test.
 */
package app.config2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.kzhcr.vivo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.analytics.core2.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class SplashViewTest {

    @After
    public void dropSettings() { // the splash config outlives one test's app
        SplashConfig.getInstance().getConfigMap().clear();
        SplashConfig.getInstance().setShowLabels(false);
        SplashConfig.getInstance().setShowNotice(true);
    }

    /**
     * Casts to TextView, so a check fails with ClassCastException if that child is another kind of
     * view.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void splashShowsImageLinesAgeIconLinkAndOpensTheMainActivityOnThreeTaps() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SplashConfig config = SplashConfig.getInstance();
        config.setShowLabels(true);
        // The age rating is put into the config map before createView reads it.
        config.getConfigMap().put("ageRating", "2");
        View splash = config.createView(activity, false);
        activity.setContentView(splash);
        // Idling the main looper runs any messages the view posted after being attached, before
        // the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        // a tall screen gets the tall image
        ImageView image = splash.findViewById(R.id.kwc);
        assertEquals(R.drawable.n1c, shadowOf(image.getDrawable()).getCreatedFromResId());
        LinearLayout lines = splash.findViewById(R.id.vam);
        // The container holds the age icon at index 0 and the three text lines at indexes 1 to 3.
        assertEquals(4, lines.getChildCount());
        assertEquals(activity.getString(R.string.dat), text(lines.getChildAt(1)));
        assertEquals(activity.getString(R.string.bq0), text(lines.getChildAt(2)));
        assertEquals(activity.getString(R.string.kvv), text(lines.getChildAt(3)));
        assertEquals(View.VISIBLE, lines.getChildAt(3).getVisibility());

        // the age icon opens the age-rating text
        ImageView ageIcon = (ImageView) lines.getChildAt(0);
        assertEquals(R.drawable.u91, shadowOf(ageIcon.getDrawable()).getCreatedFromResId());
        // The click shows a dialog; getLatestDialog returns the most recent one Robolectric
        // recorded.
        ageIcon.performClick();
        Dialog link = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.cbh), text(link.findViewById(R.id.qb2)));
        // The dialog's second text is found as child 2 of the parent that holds the qb2 text.
        LinearLayout linkLines = (LinearLayout) link.findViewById(R.id.qb2).getParent();
        assertEquals(activity.getString(R.string.twe), text(linkLines.getChildAt(2)));
        link.findViewById(R.id.goq).performClick();

        // Three ACTION_DOWN events at the same point and time count as the three taps, each
        // dispatched to the splash root.
        for (int i = 0; i < 3; i++) {
            splash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        }
        // getSummaryKey gives the main activity's class name, which must match the next activity
        // the application started.
        assertEquals(SdkManager.getInstance().getSummaryKey(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // with the notice setting off the title, version and remark lines stay hidden, also after 100 ms
        config.setShowNotice(false);
        View quiet = config.createView(activity, false);
        activity.setContentView(quiet);
        // The looper is advanced 200 ms, twice the delay, so a delayed reveal would already have
        // run before the visibility check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        LinearLayout quietLines = quiet.findViewById(R.id.vam);
        // Only indexes 1 to 3, the text lines, are checked; the icon at 0 is not.
        for (int i = 1; i <= 3; i++) {
            assertEquals(View.GONE, quietLines.getChildAt(i).getVisibility());
        }
    }
}
