package com.uzmap.pkg.uzcore;

/**
 * Called once a dismissed view has gone.
 */
public interface CompleteCallback {

	/**
	 * Runs on the UI thread when LoadingView.dismiss calls it.
	 */
	void onComplete();

}
