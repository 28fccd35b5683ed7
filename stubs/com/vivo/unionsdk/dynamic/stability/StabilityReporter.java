/*
 * Stand-in for the union SDK's report of how its client loaded, to the SDK's servers (they can't be
 * had): each report is written to the log.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.record.StabilityRecord;
import com.vivo.unionsdk.utils.LOG;

public class StabilityReporter {

    public static void report(Context context, int loadType, StabilityRecord record) {
        LOG.i("StabilityReporter", "client loaded (" + loadType + ") " + record);
    }

    public static void report(Context context, int result, String pluginUrl, int kind) {
        LOG.i("StabilityReporter", "plugin " + pluginUrl + " loaded: " + result);
    }
}
