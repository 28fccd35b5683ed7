/*
 * Reads string values through the native leiOoV method. getConfigValue parses one fetched value as
 * a JSON object and picks a key from it. fetchConfig returns an empty string until SdkManager
 * reports that it is initialized. A single static callback can be stored and fired by
 * notifyCallback, and init starts the native bridge.
 */
package com.config;

import android.text.TextUtils;

import com.sdkbridge.NativeBridge;

import sdk.common.text.AltStringDecoder;
import app.crypto.StringDecoder;
import app.analytics.core2.SdkManager;
import app.util2.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigStore {
  /**
   * There is one listener, replaced on each setCallback; while it is null, notifyCallback does
   * nothing.
   */
  private static Callback2 callback;

  private ConfigStore() {
  }

  public static void init() {
    NativeBridge.initialize();
  }

  public static String getSettings() {
    return fetchConfig(StringDecoder.decode(new byte[]{}, 222));
  }

  public static void notifyCallback() {
    if (callback != null) {
      callback.onConfigReady();
    }
  }

  public static String fetchConfig(String key) {
    String msg = AltStringDecoder.decode(new byte[]{}, 53) + key;
    Logger.logDebugTagged(AltStringDecoder.decode(new byte[]{}, 129), msg);
    String result = "";
    // Native values are only read once the runtime has started
    if (SdkManager.getInstance().isInitialized()) {
      result = leiOoV(key);
      String log = StringDecoder.decode(new byte[]{}, 107) +
          key + StringDecoder.decode(new byte[]{}, 47) + result;
      Logger.logDebugTagged(AltStringDecoder.decode(new byte[]{}, 156), log);
      // A null native result becomes "", so fetchConfig never returns null.
      result = result == null ? "" : result;
    }
    return result;
  }

  public static native String leiOoV(String key);

  public static void setCallback(Callback2 callback) {
    ConfigStore.callback = callback;
  }

  public static String getConfigValue(String key) {
    String result = "";
    String jsonString = fetchConfig(StringDecoder.decode(new byte[]{}, 24));
    // An empty or uninitialized fetch skips parsing and yields "".
    if (!TextUtils.isEmpty(jsonString)) {
      try {
        JSONObject jsonObject = new JSONObject(jsonString);
        if (jsonObject.has(key)) {
          // Appending "" turns numbers, booleans and nested objects into their text form;
          // JSONObject.NULL becomes "null".
          result = jsonObject.get(key) + "";
        }
      } catch (JSONException e) {
        // Malformed JSON leaves result as "" after the trace is printed.
        e.printStackTrace();
      }
    }

    String log = AltStringDecoder.decode(new byte[]{}, 220) + key
        + AltStringDecoder.decode(new byte[]{}, 91) + result;
    Logger.logDebugTagged(StringDecoder.decode(new byte[]{}, 9), log);
    return result;
  }

  public interface Callback2 {
    void onConfigReady();
  }
}
