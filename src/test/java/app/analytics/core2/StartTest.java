/*
 * Checks the state left by the start that Robolectric runs when it builds the manifest's
 * Application, reading private fields through reflection where there is no getter. The start must
 * have created exactly four services of the expected classes, handed the Application to the module
 * and ad managers, and marked the module, social and SDK managers ready. Its only loaded extension
 * must be AdManager. The activity named by getSummaryKey is then driven to resume, and the SDK
 * must report it as both its display and last activity.
 */
package app.analytics.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.torletor.SocialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import account.vivo.VivoAccountHandler;
import ad.adapter.base.AdManager;
import analytics.bridge.AnalyticsServiceImpl;
import analytics.events.ModuleManager;
import analytics.events.ModuleServiceImpl;
import app.lifecycle.PluginManager;
import app.result.LifecycleServiceImpl;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Reads a field declared on the object's runtime class; an absent name throws
     * NoSuchFieldException and fails the test.
     */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void appStartsItsPluginsAndServicesAndHandsThemTheMainActivity() throws Exception {
        List<Class<?>> services = new ArrayList<>();
        // services is static, so get(null) reads it; a size of 4 together with four distinct
        // contains checks pins the list to exactly these classes, each present once.
        Field created = SdkInitializer.class.getDeclaredField("services");
        created.setAccessible(true);
        for (Object service : (List<?>) created.get(null)) {
            services.add(service.getClass());
        }
        assertEquals(4, services.size());
        assertTrue(services.contains(LifecycleServiceImpl.class) && services.contains(ModuleServiceImpl.class)
                && services.contains(AnalyticsServiceImpl.class) && services.contains(VivoAccountHandler.class));
        assertSame(RuntimeEnvironment.getApplication(), ModuleManager.getInstance().getApplication());
        assertEquals(true, field(ModuleManager.getInstance(), "initialized"));
        assertEquals(true, field(SocialManager.getInstance(), "inited"));
        // The loaded extensions map must have AdManager's class name as its only key; any other
        // loaded extension fails the test.
        assertEquals(Collections.singleton("ad.adapter.base.AdManager"), ((Map<?, ?>) field(PluginManager.getInstance(), "loadedExts")).keySet());
        assertSame(RuntimeEnvironment.getApplication(), AdManager.getInstance().getApplication());
        assertTrue(SdkManager.getInstance().isInitialized() && SdkManager.getInstance().ready);

        // The activity class comes from getSummaryKey() as a fully qualified name, so the test
        // launches whichever class the SDK names; it must be an Activity or asSubclass throws.
        Activity main = Robolectric.buildActivity(Class.forName(SdkManager.getInstance().getSummaryKey()).asSubclass(Activity.class))
                .create().start().resume().get();
        // Both getters must return this instance once it is resumed, showing the SDK's lifecycle
        // tracking saw the activity.
        assertSame(main, SdkManager.getInstance().getDisplayActivity());
        assertSame(main, SdkManager.getInstance().getLastActivity());
        // The cast requires the activity to be a LifecycleOwner, and its lifecycle must have
        // reached RESUMED.
        assertEquals(Lifecycle.State.RESUMED, ((LifecycleOwner) main).getLifecycle().getCurrentState());
    }
}
