package com.vivo.ad.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;

import app.crypto.StringDecrypter;

public class PrefsHolder {
   private static volatile SharedPreferences prefs;

   @NonNull
   public static SharedPreferences getPrefs(Context context) {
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
