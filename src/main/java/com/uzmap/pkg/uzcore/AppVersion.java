/*
 * Reads the app's own package name, version name and version code from the package manager,
 * fetching the PackageInfo again on each version call.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's package name and version, as the package manager gives them.
 */
public final class AppVersion {

	private static final AppVersion instance = new AppVersion();

	public static AppVersion getInstance() {
		return instance;
	}

	private PackageInfo packageInfo() {
		Context context = AppHolder.getInstance().getContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Asking about the app's own package is not expected to fail, so a miss becomes an
			// unchecked exception instead of a default value.
			throw new IllegalStateException(e);
		}
	}

	public String getPackageName() {
		return AppHolder.getInstance().getContext().getPackageName();
	}

	public String getVersionName() {
		return packageInfo().versionName;
	}

	public int getVersionCode() {
		return packageInfo().versionCode;
	}

}
