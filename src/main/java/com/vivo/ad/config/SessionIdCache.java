/*
 * Returns the cached id while it is younger than the expiry limit, and otherwise creates a new one
 * through ConfigSync. The method is synchronized on the class, so two callers of it cannot both
 * see an expired id and start two syncs.
 */
package com.vivo.ad.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class SessionIdCache {
   public static synchronized String getOrRefreshId(Context context, SharedPreferences preferences) {
      ConfigStore store = ConfigStore.create(context, preferences);
      long now = System.currentTimeMillis();
      String id = store.getId();
      long idTime = store.getIdTime();
      // Math.abs treats a clock set back the same as one set forward; for example now = 10,000,000
      // ms and idTime = 13,600,000 ms give 3600 seconds.
      long elapsedSeconds = Math.abs(now - idTime) / 1000L;
      // With the defaults, an id saved 5 hours ago gives 18000 seconds, which is not over 28800,
      // so it is reused; at 9 hours it is replaced.
      if(!TextUtils.isEmpty(id) && elapsedSeconds <= store.getExpireSeconds()) {
         // Past the refresh limit only the refresh time is recorded and the same id is returned;
         // idTime is not changed, so elapsedSeconds keeps growing toward expiry.
         if(elapsedSeconds > store.getRefreshSeconds()) {
            store.saveRefreshTime(now);
            if(DebugLog.enabled) {
               StringBuilder message = (new StringBuilder()).append(StringDecrypter.decryptString(new byte[]{}, 88)).append(id).append(
                  StringDecoder.decodeString(new byte[]{}, 61)).append(idTime).append(
                  StringDecoder.decodeString(new byte[]{}, 99)).append(store.getRefreshSeconds());
               DebugLog.logInfo(StringDecoder.decodeString(new byte[]{}, 223), message.toString());
            }

            return id;
         }

         if(DebugLog.enabled) {
            StringBuilder message = (new StringBuilder()).append(StringDecoder.decodeString(new byte[]{}, 20)).append(id).append(
               StringDecrypter.decryptString(new byte[]{}, 209)).append(idTime).append(
               StringDecoder.decodeString(new byte[]{}, 81)).append(store.getRefreshSeconds());
            DebugLog.logInfo(StringDecrypter.decryptString(new byte[]{}, 121), message.toString());
         }

         return id;
      }

      // No stored id or it has expired: create a new one and sync it in the background.
      String newId = ConfigSync.startSync(context, store, now);
      if(DebugLog.enabled) {
         StringBuilder message = (new StringBuilder()).append(StringDecrypter.decryptString(new byte[]{}, 88)).append(newId).append(
            StringDecrypter.decryptString(new byte[]{}, 168)).append(idTime).append(
            StringDecrypter.decryptString(new byte[]{}, 210)).append(store.getExpireSeconds());
         DebugLog.logInfo(StringDecoder.decodeString(new byte[]{}, 37), message.toString());
      }

      return newId;
   }
}
