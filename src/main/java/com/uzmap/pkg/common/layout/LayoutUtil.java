/*
 * Shortcuts for LinearLayout.LayoutParams, either with given pixel sizes or wrapping content in
 * both directions.
 */
package com.uzmap.pkg.common.layout;

import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class LayoutUtil {

	public static LinearLayout.LayoutParams linearParams(int width, int height) {
		return new LinearLayout.LayoutParams(width, height);
	}

	public static LinearLayout.LayoutParams wrapLinearParams() {
		return linearParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

}
