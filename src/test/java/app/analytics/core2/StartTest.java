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
import java.util.List;

import account.vivo.VivoAccountHandler;
import analytics.bridge.AnalyticsServiceImpl;
import analytics.events.ModuleManager;
import analytics.events.ModuleServiceImpl;
import app.result.LifecycleServiceImpl;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static boolean flag(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.getBoolean(owner);
    }

    @Test
    public void appStartsItsServicesAndHandsThemTheMainActivity() throws Exception {
        List<Class<?>> services = new ArrayList<>();
        for (Object service : SdkInitializer.getServices()) {
            services.add(service.getClass());
        }
        assertEquals(4, services.size());
        assertTrue(services.contains(LifecycleServiceImpl.class) && services.contains(ModuleServiceImpl.class)
                && services.contains(AnalyticsServiceImpl.class) && services.contains(VivoAccountHandler.class));
        assertSame(RuntimeEnvironment.getApplication(), ModuleManager.getInstance().getApplication());
        assertTrue(flag(ModuleManager.getInstance(), "initialized") && flag(SocialManager.getInstance(), "inited"));
        assertTrue(SdkManager.getInstance().isInitialized() && SdkManager.getInstance().isReady());

        Activity main = Robolectric.buildActivity(Class.forName(SdkManager.getInstance().getSummaryKey()).asSubclass(Activity.class))
                .create().start().resume().get();
        assertSame(main, SdkManager.getInstance().getDisplayActivity());
        assertSame(main, SdkManager.getInstance().getLastActivity());
        assertEquals(Lifecycle.State.RESUMED, ((LifecycleOwner) main).getLifecycle().getCurrentState());
    }
}
