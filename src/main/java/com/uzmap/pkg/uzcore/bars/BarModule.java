/*
 * Turns the JSON handed to the constructor into settings for a tab bar and a navigation bar.
 * getTabBarConfig and getNavBarConfig each read their own section ("tabBar" or "navigationBar") on
 * first call, fill a config object with colours, sizes and item lists, and cache it. A missing
 * section gives null and is looked up again on the next call. Colours fall back to defaults
 * through parseColor, and icon paths go through makeRealPath. The config classes build their
 * background drawables later through loadIcon, so a background is resolved when a view asks for
 * it, not at parse time.
 */
package com.uzmap.pkg.uzcore.bars;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

import com.uzmap.pkg.common.graphics.DrawableUtil;
import com.uzmap.pkg.common.util.StringUtil;
import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.base.ModuleBase;
import com.uzmap.pkg.uzcore.uzmodule.ModuleContext;
import com.uzmap.pkg.uzcore.window.WindowArgs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BarModule extends ModuleBase {
	
	private TabBarConfig tabBarConfig;
	private NavBarConfig navBarConfig;
	
	boolean loaded = false;

	boolean visible = false;
	
	int pendingTabIndex = 0;
	int pendingNavIndex = 0;
	
	int loadCount = 0;
	
	/**
	 * A null or empty string gives defValue; anything else goes through UZCoreUtil.parseCssColor.
	 */
	private  int parseColor(String color, int defValue) {
		return StringUtil.isEmpty(color) ? defValue : UZCoreUtil.parseCssColor(color);
	}
	
	// the value is either a colour string or an image path
	private Drawable loadIcon(String icon, int color, int borderWidth, int borderGravity, int defColor) {
		Drawable dr = null;
		if (!StringUtil.isEmpty(icon)) {
			if (StringUtil.isColor(icon)) {
				if (DrawableUtil.isNone(color)) {
					dr = DrawableUtil.fromColor(icon);
				} else {
					dr = DrawableUtil.bordered(parseColor(icon, defColor), color, borderWidth, borderGravity);
				}
			} else {
				dr = DrawableUtil.fromFile(makeRealPath(icon));
			}
		} else {
			dr = DrawableUtil.fromColorValue(defColor);
		}
		return dr;
	}

	public BarModule(String json, UZWebView webView) {
		super(parse(json), webView, false);
	}
	
	public TabBarConfig getTabBarConfig() {
		// Built once and reused, so later changes to the module's JSON are not seen after the
		// first call. When "tabBar" is absent nothing is cached, and each call looks again.
		if (tabBarConfig != null) return tabBarConfig;
		
		ModuleContext params = optJSONContext("tabBar");
		if (params == null) return null;
		
		tabBarConfig = new TabBarConfig();
		tabBarConfig.background = params.optString("background", null);
		tabBarConfig.borderStyle = parseColor(params.optString("borderStyle"), BarDefaults.BORDER_STYLE);
		tabBarConfig.shadowColor = parseColor(params.optString("shadow"), BarDefaults.SHADOW);
		tabBarConfig.color = parseColor(params.optString("color"), Color.WHITE);
		tabBarConfig.selectedColor = parseColor(params.optString("selectedColor"), Color.WHITE);
		// The tab to select first; TabBarView.setConfig passes it straight to selectTab.
		tabBarConfig.selectedIndex = params.optInt("index");
		// 54 is the default here, and TabBarView.getBarHeight also falls back to 54 for zero or
		// negative values.
		tabBarConfig.height = params.optInt("height", 54);
		
        JSONArray windows = params.optJSONArray("windows");
        // windows stays null when the array is absent or empty. Each entry becomes a ModuleBase
        // built from its WindowArgs, in the same order as the array.
        if (null != windows && windows.length() > 0) {
            List<ModuleBase> tabFrames = new ArrayList<ModuleBase>();
            for (int i = 0; i < windows.length(); i++) {
                JSONObject tab = windows.optJSONObject(i);
                tabFrames.add(new ModuleBase(new WindowArgs(tab)));
            }
            tabBarConfig.windows = tabFrames;
        }
		
		JSONArray tabs = params.optJSONArray("list");
		// Unlike windows, an empty "list" array still yields an empty tab list. Every item copies
		// the bar-wide color and selectedColor, which TabItem.getTextColors turns into a state
		// list.
		if (tabs != null) {
			List<TabItem> items = new ArrayList<TabItem>();
			for (int i = 0; i < tabs.length(); i++) {
				JSONObject tab = tabs.optJSONObject(i);
				TabItem item = new TabItem(tab.optString("text"));
				item.iconPath = makeRealPath(tab.optString("iconPath"));
				item.selectedIconPath = makeRealPath(tab.optString("selectedIconPath"));
				item.color = tabBarConfig.color;
				item.selectedColor = tabBarConfig.selectedColor;
				items.add(item);
			}
			tabBarConfig.tabs = items;
		}
		return tabBarConfig;
	}
	
	public NavBarConfig getNavBarConfig() {
		if (navBarConfig != null) return navBarConfig;
		
		ModuleContext params = optJSONContext("navigationBar");
		if (params == null) return null;
		
		navBarConfig = new NavBarConfig();
		navBarConfig.background = params.optString("background", null);
		// The nav bar reads the same "borderStyle" key as the tab bar but stores it as
		// borderColor, which getBackgroundDrawable later uses as the bottom border.
		navBarConfig.borderColor = parseColor(params.optString("borderStyle"), BarDefaults.BORDER_STYLE);
		navBarConfig.shadowColor = parseColor(params.optString("shadow"), BarDefaults.SHADOW);
		navBarConfig.color = parseColor(params.optString("color"), Color.WHITE);
		navBarConfig.blurEffect = params.optBoolean("blurEffect");
		navBarConfig.hideBackButton = params.optBoolean("hideBackButton");
		navBarConfig.height = params.optInt("height", 45);

		JSONArray lb = params.optJSONArray("leftButtons");
		// A button list is left null unless its array has at least one entry;
		// NavBarView.showButton returns early on null and keeps its defaults.
		if (lb != null && lb.length() > 0) {
			List<BarButton> leftBtns = new ArrayList<BarButton>();
			for (int i = 0; i < lb.length(); i++) {
				JSONObject btn = lb.optJSONObject(i);
				BarButton button = new BarButton();
				button.text = btn.optString("text");
				// Each button may override the bar's text colour; without "color" it is white, not
				// the bar colour.
				button.color = parseColor(btn.optString("color"), Color.WHITE);
				button.iconPath = makeRealPath(btn.optString("iconPath"));
				leftBtns.add(button);
			}
			navBarConfig.leftButtons = leftBtns;
		}
		
		JSONArray rb = params.optJSONArray("rightButtons");
		if (rb != null && rb.length() > 0) {
			List<BarButton> rightBtns = new ArrayList<BarButton>();
			for (int i = 0; i < rb.length(); i++) {
				JSONObject btn = rb.optJSONObject(i);
				BarButton button = new BarButton();
				button.text = btn.optString("text");
				button.color = parseColor(btn.optString("color"), Color.WHITE);
				button.iconPath = makeRealPath(btn.optString("iconPath"));
				rightBtns.add(button);
			}
			navBarConfig.rightButtons = rightBtns;
		}
		return navBarConfig;
	}
	
	/**
	 * A non-static inner class, so getBackgroundDrawable can call the enclosing module's loadIcon.
	 */
	public class TabBarConfig {
		
		public int color;
		
		public int selectedColor;
		
		public int shadowColor;

		public int borderStyle;
		
		private String background;
		
		public List<TabItem> tabs;
		
		public int selectedIndex;
		
		public int height;
		
		public List<ModuleBase> windows;
		
		/**
		 * Resolved on each call rather than stored. It uses a 2-wide top border, and
		 * TabBarView.DEFAULT_BACKGROUND when no background is set.
		 */
		public Drawable getBackgroundDrawable() {
			return loadIcon(background, borderStyle, 2, Gravity.TOP, TabBarView.DEFAULT_BACKGROUND);
		}
		
		
	}
	
	public class NavBarConfig {
	
		public int color;
		
		public int shadowColor;
		
		public int borderColor;
		
		private String background;
		
		public int height;
		
		public boolean blurEffect;
		
		public boolean hideBackButton;
		
		/**
		 * Reads "title" through the enclosing module's optString at call time, instead of storing
		 * it at parse time.
		 */
		public String getTitle() {
			return optString("title");
		}
		
		public List<BarButton> leftButtons;
		
		public List<BarButton> rightButtons;
		
		
		
		public Drawable getBackgroundDrawable() {
			return loadIcon(background, borderColor, 2, Gravity.BOTTOM, NavBarView.DEFAULT_BACKGROUND);
		}
		
	}
	
	public static class TabItem {
		
		public TabItem(String txt) {
			text = txt;
		}
		
		public int color;
		
		public int selectedColor;
		
		public String iconPath;

		public String selectedIconPath;
		
		public String text;
		
		public ColorStateList getTextColors() {
			return DrawableUtil.colorStates(color, selectedColor);
		}
		
		/**
		 * Pairs the normal and selected icon paths into one drawable that follows the view's
		 * selected state.
		 */
		public StateListDrawable getIconStates() {
			return DrawableUtil.iconStates(iconPath, selectedIconPath);
		}
		
	}
	
	public static class BarButton {

		public String text;
		
		public String iconPath;
		
		public int color;
		
	}

}
