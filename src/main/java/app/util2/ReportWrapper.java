/*
 * Forwards the context, event name and event data unchanged to AdEventReporter.reportX2Data.
 */
package app.util2;

import android.content.Context;

import java.util.HashMap;

public class ReportWrapper {
    public static void report(Context context, String eventName, HashMap<String, String> eventData) {
        AdEventReporter.reportX2Data(context, eventName, eventData);
    }
}
