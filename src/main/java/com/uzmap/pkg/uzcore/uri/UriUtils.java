/*
 * Swaps between file-style and content-style path prefixes, whose values are fixed once from
 * SdkInfo.SDK_INT. toContentPath turns the file prefix into the content prefix, and toLocalPath
 * does the reverse, but only when AppSettings.useContentScheme is on.
 */
package com.uzmap.pkg.uzcore.uri;

import android.net.Uri;

import com.uzmap.pkg.uzapp.AppSettings;
import com.uzmap.pkg.uzcore.AppVersion;
import com.uzmap.pkg.uzcore.storage.FileCache;
import com.uzmap.pkg.uzcore.external.SdkInfo;

public class UriUtils {
	private static final String contentPrefix = (SdkInfo.SDK_INT < 11)
			? "content://" + AppVersion.getInstance().getPackageName() + ".ups/"
			: "contents";
	private static final String filePrefix = (SdkInfo.SDK_INT < 11)
			? "file://"
			: "file";
	
	public static final String getContentPrefix() {
		return contentPrefix;
	}
	
	public static final String getFilePrefix() {
		return filePrefix;
	}
	
	public static final String toContentPath(String path) {
		String fromPrefix = "^" + getFilePrefix();
		String toPrefix   = getContentPrefix();
		return path.replaceFirst(fromPrefix, toPrefix);
	}

	public static final String fromUri(Uri data) {
		return toLocalPath(data.toString());
	}
	
	public static final String toLocalPath(String path) {
		if (AppSettings.useContentScheme()) {
			if (SdkInfo.SDK_INT > 10) {
				int p = FileCache.getInstance().indexAfterRoot(path);
				// A positive index from FileCache rebuilds the path as the content prefix plus
				// "://" plus the rest, which the next step then turns into a file prefix.
				if (p > 0) {
					path = getContentPrefix() + "://" + path.substring(p);
				}
			}
			path = path.replaceFirst("^" + getContentPrefix(), getFilePrefix());
		}
		
		return path;
	}
}
