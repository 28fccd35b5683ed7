/*
 * Generates a random id, saves it with its timestamp, and then asks a content provider about that
 * id on a background thread. The provider's Bundle reply carries a JSON string whose two time
 * fields go to ConfigStore.saveTimes, which keeps only positive values. Failures of the call or of
 * the JSON are caught and logged through DebugLog, so startSync returns the id at once and its
 * caller never sees them.
 */
package com.vivo.ad.config;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigSync {
   /**
    * Created on the first startSync call and reused for later ones.
    */
   private static ExecutorService executor;

   // Asks the content provider about the given id and stores the times it returns.
   // The fallback message is logged only when no response was received or parsed.
   private static void queryProvider(Context context, String id, ConfigStore store) {
      boolean parsed = false;

      try {
         Uri uri = Uri.parse(StringDecrypter.decryptString(new byte[]{}, 105));
         Bundle extras = new Bundle();
         extras.putString(StringDecoder.decodeString(new byte[]{}, 224), id);
         // The provider gets a method name and the id in extras; a null result skips parsing, so
         // the fallback message below is logged.
         Bundle result = context.getContentResolver().call(uri, StringDecrypter.decryptString(new byte[]{}, 144), (String)null, extras);
         if (result != null) {
            String response = result.getString(StringDecoder.decodeString(new byte[]{}, 107));
            String tag = StringDecrypter.decryptString(new byte[]{}, 194);
            StringBuilder message = (new StringBuilder()).append(StringDecrypter.decryptString(new byte[]{}, 240)).append(response);
            DebugLog.logInfo(tag, message.toString());
            if (!TextUtils.isEmpty(response)) {
               // parsed is set before the JSON is read, so a malformed response logs the
               // JSONException but not the fallback message.
               parsed = true;
               try {
                  JSONObject json = new JSONObject(response);
                  int status = json.optInt(StringDecrypter.decryptString(new byte[]{}, 197));
                  String statusMessage = json.optString(StringDecrypter.decryptString(new byte[]{}, 220));
                  // Missing time fields default to -1, which saveTimes ignores, so absent values
                  // leave the stored ones unchanged.
                  long firstTime = json.optLong(StringDecoder.decodeString(new byte[]{}, 100), -1L);
                  long secondTime = json.optLong(StringDecrypter.decryptString(new byte[]{}, 14), -1L);
                  store.saveTimes(firstTime, secondTime);
                  String resultTag = StringDecoder.decodeString(new byte[]{}, 125);
                  StringBuilder resultMessage = new StringBuilder(StringDecoder.decodeString(new byte[]{}, 1)).append(status).append(StringDecrypter.decryptString(new byte[]{}, 241)).append(statusMessage).append(StringDecoder.decodeString(new byte[]{}, 105)).append(firstTime).append(StringDecoder.decodeString(new byte[]{}, 140)).append(secondTime);
                  DebugLog.logInfo(resultTag, resultMessage.toString());
               } catch (JSONException e) {
                  DebugLog.logError(StringDecoder.decodeString(new byte[]{}, 237), StringDecrypter.decryptString(new byte[]{}, 236), e);
               }
            }
         }
      } catch (Exception e) {
         // Catches any exception from parsing the URI or from the provider call, so the background
         // task never ends with an exception.
         DebugLog.logError(StringDecoder.decodeString(new byte[]{}, 217), StringDecrypter.decryptString(new byte[]{}, 20), e);
      }

      if (!parsed) {
         DebugLog.logInfo(StringDecrypter.decryptString(new byte[]{}, 235), StringDecrypter.decryptString(new byte[]{}, 158));
      }

   }

   public static void syncFromProvider(Context context, String id, ConfigStore store) {
      queryProvider(context, id, store);
   }

   public static String startSync(final Context context, final ConfigStore store, long timestamp) {
      // Math.abs of Integer.MIN_VALUE stays negative, so in that one case the id starts with a
      // minus sign.
      String id = Integer.toString(Math.abs((new Random()).nextInt()));
      // The id is saved before the background query, so a later reader sees the new id even if the
      // query has not run yet.
      store.saveId(id, timestamp);
      if(executor == null) {
         // With core size 0 and an unbounded queue the pool still starts one thread for queued
         // work, runs tasks one at a time, and lets that thread end after 3 idle seconds.
         executor = new ThreadPoolExecutor(0, 1, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue());
      }

      final String tmpId = id;
      Runnable task = new Runnable() {
         @Override
         public void run() {
            ConfigSync.syncFromProvider(context, tmpId, store);
         }
      };
      executor.submit(task);
      return id;
   }
}
