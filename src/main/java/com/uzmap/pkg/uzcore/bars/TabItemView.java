/*
 * Builds one tab as a vertical, centred stack: a 24dp square icon over 12sp text. Both take their
 * drawables and colours from the item, so the selected state switches them together.
 */
package com.uzmap.pkg.uzcore.bars;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uzmap.pkg.common.layout.LayoutUtil;

/**
 * One tab: its icon over its text, both following the selected state.
 */
public class TabItemView extends LinearLayout {

	/**
	 * Left for the caller to set; create does not assign it.
	 */
	public int index;

	private TabItemView(Context context) {
		super(context);
	}

	public static TabItemView create(Context context, BarModule.TabItem item) {
		TabItemView view = new TabItemView(context);
		view.setOrientation(VERTICAL);
		view.setGravity(Gravity.CENTER);
		// 24dp scaled by density and rounded, e.g. 48px at density 2.0.
		int iconSize = Math.round(24 * context.getResources().getDisplayMetrics().density);
		ImageView icon = new ImageView(context);
		icon.setImageDrawable(item.getIconStates());
		view.addView(icon, LayoutUtil.linearParams(iconSize, iconSize));
		TextView text = new TextView(context);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		text.setText(item.text);
		text.setTextColor(item.getTextColors());
		view.addView(text, LayoutUtil.wrapLinearParams());
		return view;
	}

}
