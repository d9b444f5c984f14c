package com.uzmap.pkg.uzapp;

import android.app.Application;

import com.uzmap.pkg.uzcore.AppHolder;
import com.uzmap.pkg.uzcore.storage.IncPackage;

/**
 * The app's start: hands the application context to the engine.
 */
public class UZApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// The context is stored before IncPackage.init, so anything that reaches AppHolder from
		// there already finds it.
		AppHolder.getInstance().setContext(this);
		IncPackage.init(this);
	}

}
