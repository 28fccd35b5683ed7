/*
 * Reads five integer extras from the current sticky broadcast for a decoded action and returns
 * them under separate decoded keys. An empty map comes back when no context is held, when no
 * sticky broadcast exists, or when any call throws.
 */
package com.vivo.mobilead.antifraud.celllocation;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

import com.vivo.mobilead.antifraud.crash.AppContextHolder2;
import app.crypto.StringDecoder;
import stringprotect.runtime.internal.decode.core.StringDecryptor;

public final class StickyBroadcastReader {
	public static Map<String, Integer> readIntExtras() {
		Map<String, Integer> map = new HashMap<>();
		try {
			// Depends on AppContextHolder2.context having been set earlier; until then this always
			// yields an empty map.
			Context context = AppContextHolder2.context;
			if (context == null) {
				return map;
			}
			// Passing a null receiver only returns the current sticky broadcast
			Intent stickyIntent = context.registerReceiver(null,
					new IntentFilter(StringDecryptor.decryptString(new byte[]{}, 10)));
			if (stickyIntent == null) {
				return map;
			}
			// An extra that is absent from the intent reads as 0 and is still put into the map.
			int firstValue = stickyIntent.getIntExtra(StringDecryptor.decryptString(new byte[]{}, 60), 0);
			int secondValue = stickyIntent.getIntExtra(StringDecryptor.decryptString(new byte[]{}, 164), 0);

			// Unlike the other four, a missing value here defaults to 100.
			int thirdValue = stickyIntent.getIntExtra(StringDecryptor.decryptString(new byte[]{}, 239), 100);

			int fourthValue = stickyIntent.getIntExtra(StringDecryptor.decryptString(new byte[]{}, 248), 0);
			int fifthValue = stickyIntent.getIntExtra(StringDecryptor.decryptString(new byte[]{}, 172), 0);
			// The map keys are decoded separately from the extra names they hold. If two keys
			// decode to the same text, the later put overwrites the earlier one.
			map.put(StringDecryptor.decryptString(new byte[]{}, 56), firstValue);
			map.put(StringDecoder.decodeString(new byte[]{}, 148), secondValue);
			map.put(StringDecryptor.decryptString(new byte[]{}, 221), thirdValue);
			map.put(StringDecryptor.decryptString(new byte[]{}, 79), fourthValue);
			map.put(StringDecryptor.decryptString(new byte[]{}, 211), fifthValue);
		}catch (Exception exception){
		}
		return map;
	}
}
