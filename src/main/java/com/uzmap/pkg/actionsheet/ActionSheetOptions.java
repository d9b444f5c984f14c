/*
 * Holds the action sheet's texts: title, cancel label, destructive label and button list.
 */
package com.uzmap.pkg.actionsheet;

import java.util.List;

public final class ActionSheetOptions {

	public String title;

	public String cancelTitle;

	public String destructiveTitle;

	public List<String> buttons;

}
