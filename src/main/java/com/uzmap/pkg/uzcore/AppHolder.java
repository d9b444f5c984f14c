package com.uzmap.pkg.uzcore;

import android.content.Context;

/**
 * Holds the application context, given by the app's Application when it starts.
 */
public final class AppHolder {

	private static final AppHolder instance = new AppHolder();

	private Context context;

	public static AppHolder getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		// The application context is kept, not an Activity, so holding it keeps no Activity alive.
		// It stays null until this runs.
		this.context = context.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}

}
