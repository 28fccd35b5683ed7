/*
 * Static helpers forward to android.util.Log at the error, debug, info and warning levels. Each
 * builds its message from a prefix returned by a decode call, the caller's TAG, a separator from
 * another decode call, and the text, then logs it under a tag that also comes from a decode call.
 * The instance methods form a separate verbose, trace and notice family, with logNotice and
 * logAlert forwarding to their throwable-taking variants.
 */
package com.cyretro.unity;

import android.util.Log;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class Logger {
    /**
     * The caller's TAG becomes part of the message text, not the Android log tag; a null throwable
     * makes Log.e print the message without a stack trace.
     */
    public static void logError(final String TAG, final String err, final Throwable throwable) {
        Log.e(StringDecrypter.decode(new byte[]{}, 223), StringDecrypter.decode(new byte[]{}, 197) + TAG + StringDecrypter.decode(new byte[]{}, 9) + err, throwable);
    }
	public static void logDebug(final String TAG, String err) {
		err = StringDecoder.decode(new byte[]{}, 11) + TAG + StringDecrypter.decode(new byte[]{}, 243) + err;
		Log.d(StringDecoder.decode(new byte[]{}, 62), err);
	}
	public static void logErrorMessage(final String TAG, final String err) {
		// Reuses logError's message formatting, passing a null throwable.
		logError(TAG, err, null);
	}

	public static void logInfo(final String TAG, String err) {
		err = StringDecoder.decode(new byte[]{}, 241) + TAG + StringDecoder.decode(new byte[]{}, 223) + err;
		Log.i(StringDecoder.decode(new byte[]{}, 194), err);
	}
	public static void logWarning(final String TAG, String err) {
		err = StringDecoder.decode(new byte[]{}, 218) + TAG + StringDecrypter.decode(new byte[]{}, 127) + err;
		Log.w(StringDecrypter.decode(new byte[]{}, 98), err);
	}

	private void logPrivate(final String TAG, final String err) {
	}

	public void logVerbose(final String TAG, final String err) {
	}

	public void logVerboseWithThrowable(
		final String TAG,
		final String err,
		final Throwable throwable)
	{
	}

	public void logNotice(final String TAG, final String err) {
		// Forwards with a null throwable, so a notice takes the same path as a verbose entry
		// without a stack trace.
		logVerboseWithThrowable(TAG, err, null);
	}

	public void logTrace(final String TAG, final String err) {
	}

	public void logTraceWithThrowable(
		final String TAG,
		final String err,
		final Throwable throwable)
	{
	}

	public void logFatal(final String TAG, final String err) {
	}

	public void logAlert(final String TAG, final String err) {
		// Forwards with a null throwable, so an alert takes the same path as a trace entry.
		logTraceWithThrowable(TAG, err, null);
	}
}
