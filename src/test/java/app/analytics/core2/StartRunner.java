/*
 * Runs the app's start in Robolectric and prints a report to standard out, asserting nothing. The
 * launcher activity is resolved from the manifest by a MAIN/LAUNCHER query and driven through
 * create, start and resume. After five seconds of looper time the report covers the window's view
 * tree and any showing dialog, then every activity the start launched. It ends with registries the
 * start filled in, read from private fields through reflection.
 */
package app.analytics.core2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sdk.core.analytics.AnalyticsDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import analytics.events.ModuleManager;
import app.lifecycle.PluginManager;

/**
 * The start: runs the app as a device would, doing only the host's part. Robolectric builds the
 * manifest's Application, this builds the launcher activity through create/start/resume, then it
 * prints what the window shows and what the start created. Not a test (its name keeps it out of
 * the test run): README's "Start" gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    @Test
    public void start() throws Exception {
        // The MAIN/LAUNCHER query is limited to the app's own package; get(0) takes the first
        // match and throws if the manifest declares none.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, main).create().start().resume().get();
        // Five seconds of looper time let the start's posted and delayed work run before anything
        // is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        System.out.println("== launcher " + type.getName());
        print(activity.getWindow().getDecorView(), "  ");
        // The latest dialog may already be dismissed, so it is printed only while isShowing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog " + dialog.getClass().getName());
            print(dialog.getWindow().getDecorView(), "  ");
        }
        // Drains every started-activity Intent recorded on the application, printing each
        // component until the next one is null.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("== started " + next.getComponent());
        }
        // Private fields are read by name through field(); if a field is renamed, getDeclaredField
        // throws NoSuchFieldException and the run stops.
        System.out.println("== plugins " + field(PluginManager.getInstance(), "loadedExts"));
        System.out.println("== modules " + field(ModuleManager.getInstance(), "modules"));
        System.out.println("== trackers " + field(AnalyticsDispatcher.getInstance(), "plugins"));
        List<String> services = new ArrayList<>();
        // services is a static field, so get(null) reads it; its value is cast to a List, and each
        // entry is printed by class name.
        Field created = SdkInitializer.class.getDeclaredField("services");
        created.setAccessible(true);
        for (Object service : (List<?>) created.get(null)) {
            services.add(service.getClass().getName());
        }
        System.out.println("== services " + services);
        System.out.println("== ready " + SdkManager.getInstance().ready);
    }

    /**
     * Looks the field up on the object's runtime class only, so a field declared in a superclass
     * is not found.
     */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Prints the view tree depth first, two spaces deeper per level, adding #name for views with
     * an id and the quoted text of any TextView.
     */
    static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " #" + idName(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * An id with no resource entry makes getResourceEntryName throw, so its hex form is printed
     * instead, e.g. id 255 shows as "ff".
     */
    static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return Integer.toHexString(view.getId());
        }
    }
}
