/*
 * Writes Android info and error logs only while the public enabled flag is true, prefixing each
 * tag with a fixed string.
 */
package com.vivo.ad.config;

import android.util.Log;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class DebugLog {
   /**
    * Off by default; SessionIdCache checks it before building its messages, so those strings are
    * not built while logging is off.
    */
   public static boolean enabled = false;

   public static void logInfo(String tag, String message) {
      if(enabled) {
         StringBuilder builder = new StringBuilder(StringDecrypter.decryptString(new byte[]{}, 135));
         String fullTag = builder.append(tag).toString();
         Log.i(fullTag, message);
      }
   }

   public static void logError(String tag, String message, Throwable throwable) {
      if(enabled) {
         StringBuilder builder = new StringBuilder(StringDecoder.decodeString(new byte[]{}, 139));
         String fullTag = builder.append(tag).toString();
         Log.e(fullTag, message, throwable);
      }
   }
}
