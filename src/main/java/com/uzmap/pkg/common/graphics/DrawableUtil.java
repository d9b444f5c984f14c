/*
 * Builds drawables from CSS colour text, colour values or image files. It also builds a fill with
 * a border on one edge, and two-state lists keyed on selected versus any other state.
 */
package com.uzmap.pkg.common.graphics;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

import com.uzmap.pkg.image.ImageLoader;
import com.uzmap.pkg.uzcore.AppHolder;
import com.uzmap.pkg.uzcore.UZCoreUtil;

public final class DrawableUtil {

	private static final int[] SELECTED = { android.R.attr.state_selected };

	/**
	 * An empty state set matches every state, so it must come after SELECTED in any list, because
	 * state lists pick the first match.
	 */
	private static final int[] OTHER = {};

	/**
	 * True for a fully transparent colour.
	 */
	public static boolean isNone(int color) {
		return Color.alpha(color) == 0;
	}

	public static Drawable fromColor(String color) {
		return fromColorValue(UZCoreUtil.parseCssColor(color));
	}

	public static Drawable fromColorValue(int color) {
		return new ColorDrawable(color);
	}

	/**
	 * Null when the image does not load.
	 */
	public static Drawable fromFile(String path) {
		return ImageLoader.getInstance().loadDrawable(path, AppHolder.getInstance().getContext());
	}

	/**
	 * The fill colour with a border line width px thick on the edge that gravity names
	 * (Gravity.TOP or Gravity.BOTTOM).
	 */
	public static Drawable bordered(int fill, int border, int width, int gravity) {
		// Layer 0 is the border colour filling the whole bounds; layer 1, the fill, is inset by
		// width on one edge so the border shows only there.
		LayerDrawable dr = new LayerDrawable(new Drawable[] {
				new ColorDrawable(border), new ColorDrawable(fill) });
		// Any vertical gravity other than TOP, including none, puts the border at the bottom; for
		// example, gravity 0 with width 2 insets the fill 2px from the bottom.
		boolean top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP;
		dr.setLayerInset(1, 0, top ? width : 0, 0, top ? 0 : width);
		return dr;
	}

	public static ColorStateList colorStates(int normal, int selected) {
		// SELECTED comes first, so a selected view gets the selected colour and every other state
		// falls through to normal.
		return new ColorStateList(new int[][] { SELECTED, OTHER }, new int[] { selected, normal });
	}

	public static StateListDrawable iconStates(String path, String selectedPath) {
		StateListDrawable states = new StateListDrawable();
		states.addState(SELECTED, fromFile(selectedPath));
		states.addState(OTHER, fromFile(path));
		return states;
	}

}
