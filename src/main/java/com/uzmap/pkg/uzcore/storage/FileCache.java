package com.uzmap.pkg.uzcore.storage;

import com.uzmap.pkg.uzcore.AppHolder;
import com.uzmap.pkg.uzcore.UZCoreUtil;

import java.io.File;

/**
 * Files the pages cache, in a folder of the app's storage with one sub-folder per cache key.
 */
public final class FileCache {

	private static final FileCache instance = new FileCache();

	public static FileCache getInstance() {
		return instance;
	}

	private File getRoot() {
		// Built on each call from the stored context, so AppHolder must already be set.
		return new File(AppHolder.getInstance().getContext().getFilesDir(), "filecache");
	}

	/**
	 * The index in path just after the root folder's path, or -1 when path does not hold it.
	 */
	public int indexAfterRoot(String path) {
		String root = getRoot().getAbsolutePath();
		int index = path.indexOf(root);
		return index < 0 ? -1 : index + root.length();
	}

	public void clearCache(String key) {
		// The key's folder is emptied but stays.
		UZCoreUtil.delete(new File(getRoot(), key));
	}

	public long getCacheSize(String key) {
		return UZCoreUtil.computeDirOrFileSize(new File(getRoot(), key));
	}

}
