/*
 * Reads boolean meta-data flags from the app's manifest through the package manager. It uses the
 * context AppHolder holds, so that context must be set first.
 */
package com.uzmap.pkg.uzapp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.uzmap.pkg.uzcore.AppHolder;

/**
 * Switches read from the manifest's meta-data; a switch that is not there is off.
 */
public final class AppSettings {

	public static boolean useContentScheme() {
		return readFlag("uz_content_scheme");
	}

	public static boolean isEncryptEnabled() {
		return readFlag("uz_encrypt");
	}

	private static boolean readFlag(String name) {
		Context context = AppHolder.getInstance().getContext();
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// A missing key or a non-boolean value gives false from Bundle.getBoolean.
			return info.metaData != null && info.metaData.getBoolean(name);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
