/*
 * Stand-in for the union SDK's account preferences: the last signed-in account and the time of the
 * last payment handed to the service app.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

public class SpHelper {

    private final SharedPreferences prefs;

    private SpHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_sdk_account", Context.MODE_PRIVATE);
    }

    public static SpHelper getInstance(Context context) {
        return new SpHelper(context);
    }

    public void save(String account) {
        prefs.edit().putString("account", account).apply();
    }

    public void saveTimestamp(long time) {
        prefs.edit().putLong("pay_time", time).apply();
    }
}
