/*
 * Writes debug-level messages to logcat under one fixed tag.
 */
package com.uzmap.pkg.common.util;

import android.util.Log;

public final class Logger {

	private static final String TAG = "UZMap";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

}
