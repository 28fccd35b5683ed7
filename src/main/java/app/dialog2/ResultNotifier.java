/*
 * A single shared instance that either logs a named count or sends it as an analytics event named
 * after the result.
 */
package app.dialog2;

import java.util.HashMap;

import com.sdk.core.analytics.AnalyticsDispatcher;

import app.analytics.core2.SdkManager;
import app.settings.model.NamedCount;
import app.util2.Logger;

/** Takes the pay agents' named results (login outcomes) and reports them to the analytics. */
public class ResultNotifier {
    private static final ResultNotifier instance = new ResultNotifier();

    public static ResultNotifier getInstance() {
        return instance;
    }

    /**
     * Only logs; nothing is sent to analytics.
     */
    public void onReceived(NamedCount result) {
        Logger.logDebug("ResultNotifier", result.name + " = " + result.count);
    }

    public void dispatchResult(NamedCount result) {
        HashMap<String, String> params = new HashMap<>();
        // A count of 3 becomes the parameter result=3.
        params.put("result", String.valueOf(result.count));
        AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), result.name, params);
    }
}
