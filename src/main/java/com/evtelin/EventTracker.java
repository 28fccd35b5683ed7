/*
 * Forwards named events to AnalyticsDispatcher with the SdkManager application. Each method
 * catches any Throwable and prints it instead of throwing. trackEvent attaches four values read
 * from ConfigStore.leiOoV to one matching event name and sends every other name without
 * parameters. trackEventMapped first converts an Object-valued map to strings.
 */
package com.evtelin;

import android.text.TextUtils;

import com.sdk.core.analytics.AnalyticsDispatcher;
import com.config.ConfigStore;

import java.util.HashMap;
import java.util.Map;

import sdk.common.text.AltStringDecoder;
import app.crypto.StringDecoder;
import app.analytics.core2.SdkManager;

public final class EventTracker {
  private static boolean enabled;

  private EventTracker() {
  }

  public static void trackEvent(String name) {
    try {
      // One specific event is sent together with values read from native config
      if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, 20))) {
        // leiOoV is called directly here, skipping fetchConfig's initialization check and
        // null-to-empty step, so a parameter value may be null.
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 24),
            ConfigStore.leiOoV(StringDecoder.decode(new byte[]{}, 216)));
        params.put(AltStringDecoder.decode(new byte[]{}, 98),
            ConfigStore.leiOoV(AltStringDecoder.decode(new byte[]{}, 223)));
        params.put(AltStringDecoder.decode(new byte[]{}, 149),
            ConfigStore.leiOoV(StringDecoder.decode(new byte[]{}, 222)));
        params.put(StringDecoder.decode(new byte[]{}, 151),
            ConfigStore.leiOoV(StringDecoder.decode(new byte[]{}, 40)));
        AnalyticsDispatcher.getInstance()
            .event(SdkManager.getInstance().getApplication(), name, params);
      } else {
        AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getApplication(), name);
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  public static void trackEventWithParams(String event, HashMap<String, String> params) {
    try {
      AnalyticsDispatcher.getInstance()
          .event(SdkManager.getInstance().getApplication(), event, params);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  public static void trackEventMapped(String event, Map<String, Object> params) {
    try {
      // A null params map still sends the event, with an empty map.
      HashMap<String, String> converted = new HashMap<>();
      if (params != null) {
        for (String key : params.keySet()) {
          // String concatenation turns a null value into "null" and any other object into its
          // toString result.
          converted.put(key, params.get(key) + "");
        }
      }
      AnalyticsDispatcher.getInstance()
          .event(SdkManager.getInstance().getApplication(), event, converted);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  public static void syncEnabledState() {
    if (enabled) {
      return;
    }
  }
}
