/*
 * Lazily opens one SharedPreferences file in private mode and caches it for the whole process.
 */
package com.vivo.ad.config;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.crypto.StringDecrypter;

public class PrefsHolder {
   private static volatile SharedPreferences prefs;

   @NonNull
   public static SharedPreferences getPrefs(Context context) {
      // Double-checked locking on the volatile field means only the first caller's context opens
      // the file; contexts from later calls are ignored.
      if(prefs == null) {
         synchronized(PrefsHolder.class) {
            if(prefs == null) {
               prefs = context.getSharedPreferences(StringDecrypter.decryptString(new byte[]{}, 225), 0);
            }
         }
      }

      return prefs;
   }
}
