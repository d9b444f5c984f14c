package com.uzmap.pkg.uzcore.storage;

/**
 * Progress of a widget package extraction.
 */
public abstract class UpdateCallback {

	public abstract void onProgress(double percentage);

	public abstract void onTotal(long total);

	public abstract void onComplete(boolean result, String errorMsg);

}
