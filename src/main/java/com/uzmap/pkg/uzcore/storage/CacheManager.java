/*
 * Clears and measures the app's cache on a background thread, with one static volatile flag shared
 * by every task so callers can poll isRunning. A subclass supplies onClearFinished, may call
 * configure, then calls start. run deletes the internal and external cache directories, either
 * fully or only entries older than the cutoff. It then trims the image loader, clears the file
 * cache for the chosen key, calls onClearFinished and resets the flag. getCacheSize sums the same
 * three sources, or returns a negative status when external storage is not mounted.
 */
package com.uzmap.pkg.uzcore.storage;

import android.content.Context;
import android.os.Environment;
import android.text.format.DateUtils;

import com.uzmap.pkg.image.ImageLoader;
import com.uzmap.pkg.uzcore.AppHolder;
import com.uzmap.pkg.uzcore.UZCoreUtil;

import java.io.File;

/**
 * Only one cache clear runs at a time; start sets the flag before the task's thread runs.
 */
public class CacheManager {

	private static volatile boolean running = false;

	public static boolean isRunning() {
		return running;
	}

	private static void setRunning(boolean b) {
		running = b;
	}

	public abstract static class CacheClearTask implements Runnable {

		private String defaultCacheKey;

		private String cacheKey;

		/**
		 * -1 means no cutoff, so run deletes everything rather than by age; the value is passed
		 * unchanged to trimCache either way.
		 */
		private long cutoffTime = -1;

		public abstract void onClearFinished();

		public CacheClearTask(String cacheKey) {
			this.defaultCacheKey = cacheKey;
		}

		/**
		 * cutoffDays may be fractional: for 1.5 the cutoff is now minus 129,600,000 ms. Zero or a
		 * negative value leaves any earlier cutoff in place, while cacheKey is always replaced.
		 */
		public void configure(String cacheKey, float cutoffDays) {
			this.cacheKey = cacheKey;
			if (cutoffDays > 0) {
				this.cutoffTime = System.currentTimeMillis()
						- (long) (DateUtils.DAY_IN_MILLIS * cutoffDays);
			}
		}

		public final void start() {
			if (!CacheManager.isRunning()) {
				CacheManager.setRunning(true);
				new Thread(this).start();
			}
		}

		@Override
		public void run() {

			CacheManager.setRunning(true);

			Context ctx = AppHolder.getInstance().getContext();

			File cache = ctx.getCacheDir();

			if (cache != null) {

				if (cutoffTime > 0) {
					UZCoreUtil.delete(cache, cutoffTime);
				} else {
					UZCoreUtil.delete(cache);
				}
			}
			File extCache = ctx.getExternalCacheDir();
			if (extCache != null) {
				if (cutoffTime > 0) {
					UZCoreUtil.delete(extCache, cutoffTime);
				} else {
					UZCoreUtil.delete(extCache);
				}
			}
			ImageLoader.getInstance().trimCache(cutoffTime);

			// The key passed to configure, else the one given to the constructor.
			String key = cacheKey != null ? cacheKey : defaultCacheKey;
			if (key != null) {
				FileCache.getInstance().clearCache(key);
			}

			// Runs on the worker thread before the flag is cleared, so isRunning still reports
			// true inside onClearFinished.
			onClearFinished();

			CacheManager.setRunning(false);

		}

	}

	/**
	 * The internal cache is counted only when external storage is mounted; otherwise the result is
	 * just the status code.
	 */
	public static long getCacheSize(String cacheKey) {

		long result = 0;

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {

			Context ctx = AppHolder.getInstance().getContext();

			File cache = ctx.getCacheDir();
			if (cache != null) {
				result += UZCoreUtil.computeDirOrFileSize(cache);
			}

			File externalCache = ctx.getExternalCacheDir();
			if (externalCache != null) {
				result += UZCoreUtil.computeDirOrFileSize(externalCache);
			}

			if (cacheKey != null) {
				result += FileCache.getInstance().getCacheSize(cacheKey);
			}
		} else {
			// -1: storage not mounted, -2: storage is being checked
			if (!Environment.MEDIA_MOUNTED.equals(state)) {
				result = -1;
			}

			if (Environment.MEDIA_CHECKING.equals(state)) {
				result = -2;
			}
		}
		return result;
	}

}
