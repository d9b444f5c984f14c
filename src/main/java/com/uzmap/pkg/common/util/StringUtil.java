package com.uzmap.pkg.common.util;

public final class StringUtil {

	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	/**
	 * A colour (#..., rgb(...), rgba(...) or a colour name) rather than an image path.
	 */
	public static boolean isColor(String text) {
		// Trimmed first. Any bare word of letters counts as a colour, even one Color does not
		// know.
		return text != null && text.trim().matches("#.*|rgba?\\(.*|[a-zA-Z]+");
	}

}
