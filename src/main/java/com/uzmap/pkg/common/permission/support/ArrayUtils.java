/*
 * Copies varargs into a new, growable ArrayList that the caller may add to or remove from.
 */
package com.uzmap.pkg.common.permission.support;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ArrayUtils {

	public static List<String> toList(String... items) {
		return new ArrayList<String>(Arrays.asList(items));
	}

}
