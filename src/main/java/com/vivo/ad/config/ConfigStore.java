/*
 * Wraps one SharedPreferences instance to read and write a cached id, the time it was saved,
 * expiry and refresh limits in seconds, and two further times. SessionIdCache reads these values
 * to decide whether the id is still usable, and ConfigSync writes the id and the times the
 * provider returns. Every write ends in apply(), so it is asynchronous and reports no result.
 */
package com.vivo.ad.config;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class ConfigStore {
   @NonNull
   private SharedPreferences preferences;

   private ConfigStore(@NonNull SharedPreferences preferences) {
      this.preferences = preferences;
   }

   /**
    * A null preferences argument falls back to the process-wide instance from PrefsHolder, so all
    * callers that pass null share one file.
    */
   public static ConfigStore create(Context context, @Nullable SharedPreferences preferences) {
      SharedPreferences target;
      if(preferences == null) {
         target = PrefsHolder.getPrefs(context);
      } else {
         target = preferences;
      }

      return new ConfigStore(target);
   }

   private SharedPreferences prefs() {
      return this.preferences;
   }

   public long getExpireSeconds() {
      // Returns 28800 seconds, that is 8 hours, when no value is stored.
      return this.prefs().getLong(StringDecrypter.decryptString(new byte[]{}, 241), 28800L);
   }

   public long getRefreshSeconds() {
      // Returns 14400 seconds, that is 4 hours, when no value is stored.
      return this.prefs().getLong(StringDecoder.decodeString(new byte[]{}, 253), 14400L);
   }

   @Nullable
   public String getId() {
      return this.prefs().getString(StringDecoder.decodeString(new byte[]{}, 31), (String)null);
   }

   public long getIdTime() {
      // Returns 0 when no time has been saved yet.
      return this.prefs().getLong(StringDecrypter.decryptString(new byte[]{}, 216), 0L);
   }

   public void saveRefreshTime(long time) {
      this.prefs().edit().putLong(StringDecrypter.decryptString(new byte[]{}, 115), time).apply();
   }

   public void saveId(String id, long time) {
      // The id and its time go through one editor, so they are applied together.
      this.prefs().edit().putString(StringDecrypter.decryptString(new byte[]{}, 151), id).putLong(StringDecrypter.decryptString(new byte[]{}, 87), time).apply();
   }

   // Only positive values are stored.
   public void saveTimes(long first, long second) {
      // No editor is created when neither value is positive; for example first = -1 and second =
      // 600 stores only the second.
      if(first > 0L || second > 0L) {
         SharedPreferences.Editor editor = this.prefs().edit();
         if(first > 0L) {
            String firstKey = StringDecrypter.decryptString(new byte[]{}, 232);
            editor.putLong(firstKey, first);
         }

         if(second > 0L) {
            String secondKey = StringDecoder.decodeString(new byte[]{}, 235);
            editor.putLong(secondKey, second);
         }

         editor.apply();
      }

   }
}
