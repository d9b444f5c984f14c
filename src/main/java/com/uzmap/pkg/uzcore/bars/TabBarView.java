/*
 * Lays out tabs from a TabBarConfig as equal-width TabItemViews in a row, and marks at most one of
 * them as selected. setConfig adds one view per tab, using the tab's position as both its view id
 * and its index, then selects the configured tab. A click maps back through that id to selectTab,
 * and then to the listener.
 */
package com.uzmap.pkg.uzcore.bars;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class TabBarView extends BarView {

	static int DEFAULT_BACKGROUND = 0xFFFCFCFC;
	
	private BarModule.TabBarConfig config;
	
	private TabSelectListener listener;
	
	/**
	 * Starts at -1, so the first selectTab call always applies, including one for index 0.
	 */
	private int selectedIndex = -1;

	public TabBarView(Context context) {
		super(context);
	}

	private void addTabItem(BarModule.TabItem item, int id) {
		TabItemView view = TabItemView.create(getContext(), item);
		view.index = id;
		view.setId(id);
		view.setOnClickListener(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		view.setLayoutParams(lp);
		addView(view);
	}
	
	@Override
	public int getBarHeight() {
		return dp(config.height > 0 ? config.height : 54);
	}
	
	public void setConfig(BarModule.TabBarConfig conf) {
		config = conf;
		setOrientation(HORIZONTAL);
		setBackground(config.getBackgroundDrawable());
		int tabs = 0;
		if (conf != null && conf.tabs != null) {
			tabs = conf.tabs.size();
			for (int i = 0; i < tabs; i++) {
				addTabItem(conf.tabs.get(i), i);
			}
		}
		selectTab(conf.selectedIndex);
	}

	public final void setListener(TabSelectListener l) {
		listener = l;
	}
	
	/**
	 * Returns false for the current index, so a second click on the selected tab does not reach
	 * the listener. An index with no matching child clears every selection but is still stored.
	 */
	public final boolean selectTab(int index) {
		if (index != selectedIndex) {
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				TabItemView itemView = (TabItemView)getChildAt(i);
				if (i == index) {
					itemView.setSelected(true);
				} else {
					itemView.setSelected(false);
				}
			}
			selectedIndex = index;
			return true;
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (selectTab(id) && listener != null) {
			listener.onSelected(id);
		}
	}

	public interface TabSelectListener {
		
		void onSelected(int tab);
		
	}

}
