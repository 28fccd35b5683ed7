/*
 * Reaches the game engine's player class through reflection, looking it up by name and caching it
 * in a static field. From it, GetUnityActivity reads a static field to get the current Activity,
 * and SendMessage invokes a static three-String method to deliver a message. Each exception is
 * caught and logged at debug level, so callers get null or no effect instead of an exception.
 */
package com.cyretro.unity;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * Allows us to access Unity Activity and send messages to Unity.
 *
 */
public class UnityReflection {
    /**
     * Filled by whichever method runs first, then reused by both.
     */
    private static Class<?> unityPlayer;
    public static Activity GetUnityActivity() {
        try {
            if (unityPlayer == null) {
				unityPlayer = Class.forName(StringDecrypter.decode(new byte[]{}, 123));
				
            }
            Field activity = unityPlayer.getField(StringDecoder.decode(new byte[]{}, 200));
            // get(null) reads a static field. A null result is logged but still returned to the
            // caller.
            final Activity unityActivity = (Activity)activity.get(null);
            if (unityActivity == null)
            {
				String TAG = StringDecoder.decode(new byte[]{}, 123);
				String err = StringDecrypter.decode(new byte[]{}, 176);
                Log.d(TAG, err);
            }
            return unityActivity;
        } catch (Exception e) {
			String TAG = StringDecrypter.decode(new byte[]{}, 253);
			Log.d(TAG, e.toString());
        }
        return null;
    }
    public static void SendMessage(String gameObject, String func, String msg) {
        try {
            if (unityPlayer == null) {
                unityPlayer = Class.forName(StringDecrypter.decode(new byte[]{}, 100));
            }
            Method sendMessage = unityPlayer.getMethod(StringDecoder.decode(new byte[]{}, 166), String.class, String.class, String.class);
            // For a static method the receiver argument is ignored, so passing the Class object
            // here has no effect on the call.
            sendMessage.invoke(unityPlayer, gameObject, func, msg);
        } catch (Exception e) {
			String TAG = StringDecrypter.decode(new byte[]{}, 93);
            Log.d(TAG, e.toString());
        }
    }
}
