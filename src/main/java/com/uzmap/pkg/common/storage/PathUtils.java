/*
 * Names the image cache folder, "image" inside the app's cache directory; the folder is not
 * created here.
 */
package com.uzmap.pkg.common.storage;

import android.content.Context;

import java.io.File;

public final class PathUtils {

	public static String getImageCachePath(Context context) {
		return new File(context.getCacheDir(), "image").getAbsolutePath();
	}

}
