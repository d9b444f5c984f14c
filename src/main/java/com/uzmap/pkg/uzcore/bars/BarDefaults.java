package com.uzmap.pkg.uzcore.bars;

/**
 * ARGB: 0x33000000 is black at 20% (0x33 = 51 of 255).
 */
final class BarDefaults {

	/** The bars' border colour when none is given. */
	static final int BORDER_STYLE = 0xFFDDDDDD;

	/** The bars' shadow colour when none is given. */
	static final int SHADOW = 0x33000000;

}
