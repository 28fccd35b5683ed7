package support.common.tools.util;

import android.app.Activity;
import android.os.Process;

import com.config.ConfigStore;

public class AppHelper {

    /** Ends the game: closes the activity and the app's process. */
    public static void exitGame(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }

    /** Whether the game signs the player in: on unless the setting "login" is "0". */
    public static boolean isLoginEnabled() {
        return !"0".equals(ConfigStore.getConfigValue("login"));
    }
}
