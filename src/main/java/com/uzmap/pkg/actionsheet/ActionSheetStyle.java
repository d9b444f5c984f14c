package com.uzmap.pkg.actionsheet;

/**
 * The action sheet's colours; each field holds its default until parseStyle reads another.
 */
public final class ActionSheetStyle {

	/**
	 * ARGB ints: 0x99000000 is black at about 60% opacity (0x99 = 153 of 255).
	 */
	public int layerColor = 0x99000000;

	public int itemNormalColor = 0xFFF1F1F1;

	public int itemPressColor = 0xFFD9D9D9;

	public int fontNormalColor = 0xFF007AFF;

	public int fontPressColor = 0xFF0060C0;

	public int titleFontColor = 0xFF8F8F8F;

}
