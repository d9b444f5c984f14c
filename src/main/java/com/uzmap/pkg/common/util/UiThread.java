/*
 * Posts, delays and cancels runnables on one shared Handler bound to the main looper, so callers
 * on any thread can reach the UI thread.
 */
package com.uzmap.pkg.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main looper.
 */
public final class UiThread {

	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void post(Runnable r) {
		handler.post(r);
	}

	public static void postDelayed(Runnable r, long delayMillis) {
		handler.postDelayed(r, delayMillis);
	}

	public static void remove(Runnable r) {
		handler.removeCallbacks(r);
	}

}
