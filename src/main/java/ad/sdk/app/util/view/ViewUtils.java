package ad.sdk.app.util.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/** View helpers of the ad layer. */
public class ViewUtils {

    /** Whether the activity is laid out in portrait (true when there is none). */
    public static boolean isPortrait(Activity activity) {
        return activity == null || activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Whether the screen is a tablet's (large or bigger). */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Takes the view out of its parent, if it has one. */
    public static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** A colour given as text; where it is a hidden literal, its placeholder names the colour resource standing for it. */
    public static int parseColor(Context context, String color) {
        int id = context.getResources().getIdentifier(color, "color", context.getPackageName());
        return id != 0 ? context.getResources().getColor(id) : Color.parseColor(color);
    }
}
