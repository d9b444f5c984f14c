package com.uzmap.pkg.uzcore.codec;

import java.util.Locale;

/**
 * Names the page code files that an encrypted package holds. The decoder itself is not part of
 * this source: decode hands the bytes back as they are.
 */
public final class FileCodec {

	/**
	 * The lower-case text after the file name's last dot, or "" when it has none.
	 */
	public static String getExtension(String name) {
		int dot = name.lastIndexOf('.');
		// A dot before the last '/' belongs to a folder, so "a.b/c" gives "". "Index.HTML" gives
		// "html", and "a." gives "".
		return dot > name.lastIndexOf('/') ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
	}

	public static boolean isEncodedType(String ext) {
		// Expects the lower-case form that getExtension returns.
		return "html".equals(ext) || "js".equals(ext) || "css".equals(ext);
	}

	public static byte[] decode(byte[] data) {
		return data;
	}

}
