package com.uzmap.pkg.uzcore;

/**
 * Fixed texts, used as given whatever the device language.
 */
public final class Res {

	/** The nav bar's back button text. */
	public static final String BACK_TEXT = "返回";

	/** The tip LoadingController shows when its checker says the overlay may be closed. */
	public static final String CLOSE_TIP = "点击可关闭";

}
