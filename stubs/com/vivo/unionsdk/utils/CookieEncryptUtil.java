/*
 * Stand-in for the union SDK's store of each account's web cookies (kept encrypted by the SDK's own
 * cipher, which can't be had): here they are kept in the app's private preferences, by account.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CookieEncryptUtil {

    private static final String LAST_ACCOUNT = "last_account";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("union_account_cookies", Context.MODE_PRIVATE);
    }

    public static boolean encrypt(Context context, String account, String cookies) {
        return prefs(context).edit().putString(account, cookies).commit();
    }

    public static String decrypt(Context context, String account) {
        return prefs(context).getString(account, null);
    }

    public static String getLastAccount(Context context) {
        return prefs(context).getString(LAST_ACCOUNT, null);
    }

    public static void updateLastAccount(Context context, String account) {
        prefs(context).edit().putString(LAST_ACCOUNT, account).apply();
    }
}
