/*
 * Keeps one long-duration Toast for the activity; setText changes its message, and show and hide
 * display or cancel that same toast.
 */
package com.uzmap.pkg.uzcore.loading;

import android.app.Activity;
import android.widget.Toast;

/**
 * A short tip over the Activity.
 */
public class LoadingTip {

	private final Toast toast;

	public LoadingTip(Activity activity) {
		toast = Toast.makeText(activity, "", Toast.LENGTH_LONG);
	}

	public void setText(String text) {
		toast.setText(text);
	}

	public void show() {
		toast.show();
	}

	public void hide() {
		toast.cancel();
	}

}
