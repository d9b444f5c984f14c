package com.uzmap.pkg.uzkit;

import com.uzmap.pkg.uzcore.AppHolder;
import com.uzmap.pkg.uzcore.storage.AssetsHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class UZUtility {

	private static final String ASSET_DIR = "/android_asset/";

	/**
	 * Opens a file:// or plain file path; paths under /android_asset/ open the app's assets, and
	 * give null when the asset is missing.
	 */
	public static InputStream guessInputStream(String path) throws IOException {
		if (path.startsWith("file://")) {
			path = path.substring("file://".length());
		}
		if (path.startsWith(ASSET_DIR)) {
			return AssetsHelper.open(AppHolder.getInstance().getContext(), path.substring(ASSET_DIR.length()));
		}
		// A missing file throws FileNotFoundException instead of giving null.
		return new FileInputStream(path);
	}

}
