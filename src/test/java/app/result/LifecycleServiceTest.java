package app.result;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.Oo.adapter.base.PlatformAdapter;
import com.torletor.SocialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.analytics.core2.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class LifecycleServiceTest {

    /** A social agent that notes the lifecycle it is told. */
    static class Agent extends PlatformAdapter {
        final List<String> seen = new ArrayList<>();

        @Override public void onCreate(Activity activity) { seen.add("create"); }
        @Override public void onResume(Activity activity) { seen.add("resume"); }
        @Override public void onPause(Activity activity) { seen.add("pause"); }
        @Override public boolean isInited() { return true; }
        @Override public boolean isSupport() { return true; }
        @Override public boolean isLogined() { return false; }
        @Override public void login(ResultCallback callback) { }
        @Override public void logout() { }
        @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { }
        @Override public void updateUserInfo(ResultCallback callback) { }
        @Override public void updateUserInfo(ResultCallback callback, int type) { }
        @Override public int getType() { return 1; }
        @Override public ApiResult getLoginResult() { return null; }
        @Override public ApiResult getUserInfo() { return null; }
        @Override public void share(HashMap<String, String> info, ResultCallback callback) { }
        @Override public void askPeopleForSomething(int permission, String[] permissions, String checkMsg, String perMsgs, ResultCallback callback) { }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theStartedLifecycleServiceHandsTheMainActivitysLifecycleToTheSocialAgents() throws Exception {
        Agent agent = new Agent();
        Field agents = SocialManager.class.getDeclaredField("agents");
        agents.setAccessible(true);
        ((List<PlatformAdapter>) agents.get(SocialManager.getInstance())).add(agent);

        Class<? extends Activity> main = Class.forName(SdkManager.getInstance().getSummaryKey()).asSubclass(Activity.class);
        Robolectric.buildActivity(main).setup().pause();

        assertEquals(List.of("create", "resume", "pause"), agent.seen);
    }
}
