/*
 * Exposes the platform's API level and MATCH_PARENT as constants, and builds plain ViewGroup
 * layout params from a width and height.
 */
package com.uzmap.pkg.uzcore.external;

import android.os.Build;
import android.view.ViewGroup;

public final class SdkInfo {

	public static final int SDK_INT = Build.VERSION.SDK_INT;

	public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;

	public static ViewGroup.LayoutParams layoutParams(int width, int height) {
		return new ViewGroup.LayoutParams(width, height);
	}

}
