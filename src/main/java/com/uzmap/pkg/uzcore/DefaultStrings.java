package com.uzmap.pkg.uzcore;

/**
 * Fixed texts, used as given whatever the device language.
 */
public final class DefaultStrings {

	/** The action sheet's cancel button text when none is given. */
	public static final String cancel = "取消";

}
