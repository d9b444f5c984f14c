/*
 * Turns action-sheet module arguments and colors into parsed settings and Android drawables.
 * parseStyle and parseOptions start from default-constructed ActionSheetStyle and
 * ActionSheetOptions objects and overwrite only the keys the ModuleArgs supplies, or return the
 * defaults when it is null. The create methods build pressed-state colors and rounded backgrounds.
 * Every method is static and no state is shared.
 */
package com.uzmap.pkg.actionsheet;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.StateListDrawable;

import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.uzmodule.ModuleArgs;
import com.uzmap.pkg.uzcore.DefaultStrings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class ActionSheetHelper {
	
	public static ColorStateList createColorStateList(int normalColor, int pressedColor) {
		// Rows are matched in order and the first match wins, so pressed plus enabled yields
		// pressedColor before the plain enabled row can yield normalColor; the empty last row
		// matches any state.
		int[][] states = new int[][] {  
			    new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled}, //pressed  
			    new int[] { android.R.attr.state_enabled, android.R.attr.state_focused}, //focused  
			    new int[] { android.R.attr.state_enabled }, //enabled  
			    new int[] { android.R.attr.state_focused }, //focused  
			    new int[] { android.R.attr.state_window_focused }, //window focused  
			    new int[] { }  //default  
			};
		// Each color belongs to the state row at the same index, so both arrays must keep the same
		// length and order.
		int[] colors = new int[] {  
				pressedColor,  
				pressedColor,  
				normalColor,  
				pressedColor,  
				normalColor,  
				normalColor  
		};
		return new ColorStateList(states, colors);
	}
	
	public static Drawable createRoundedDrawable(float[] radius, int color) {
		// radius needs at least four entries, one per corner in setCornerRadii order: top-left,
		// top-right, bottom-right, bottom-left. Each is repeated as the x and y radius, so
		// {8,8,0,0} rounds only the top corners.
		float[] rad = new float[] {
			radius[0], radius[0], radius[1], radius[1],
			radius[2], radius[2], radius[3], radius[3]
		};
		PaintDrawable normalDrawable = new PaintDrawable(color);
		normalDrawable.setCornerRadii(rad);
		return normalDrawable;
	}
	
	public static StateListDrawable createRoundedStateDrawable(float[] radius, int fillColor, int pressColor) {
		float[] rad = new float[] {
			radius[0], radius[0], radius[1], radius[1],
			radius[2], radius[2], radius[3], radius[3]
		};
		PaintDrawable normalDrawable = new PaintDrawable(fillColor);
		normalDrawable.setCornerRadii(rad);
		PaintDrawable pressedDrawable = new PaintDrawable(pressColor);
		// Both drawables share one rad array, so the pressed and normal shapes always match.
		pressedDrawable.setCornerRadii(rad);
		
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
		// The empty state set goes last because StateListDrawable picks the first matching entry;
		// added first, it would match every state and hide the pressed look.
		drawable.addState(new int[] { }, normalDrawable);
		return drawable;
	}
	
	public static ActionSheetStyle parseStyle(ModuleArgs module) {
		ActionSheetStyle style = new ActionSheetStyle();
		// defaults
		if (module == null) {
			return style;
		}
		// A missing key leaves the matching ActionSheetStyle color at its default.
		String layerColorStr = module.optString("layerColor", null);
		if (layerColorStr != null) {
			style.layerColor = UZCoreUtil.parseCssColor(layerColorStr);
		}
		String itemNormalColorStr = module.optString("itemNormalColor", null);
		if (itemNormalColorStr != null) {
			style.itemNormalColor = UZCoreUtil.parseCssColor(itemNormalColorStr);
		}
		String itemPressColorStr = module.optString("itemPressColor", null);
		if (itemPressColorStr != null) {
			style.itemPressColor = UZCoreUtil.parseCssColor(itemPressColorStr);
		}
		String fontNormalColorStr = module.optString("fontNormalColor", null);
		if (fontNormalColorStr != null) {
			style.fontNormalColor = UZCoreUtil.parseCssColor(fontNormalColorStr);
		}
		String fontPressColorStr = module.optString("fontPressColor", null);
		if (fontPressColorStr != null) {
			style.fontPressColor = UZCoreUtil.parseCssColor(fontPressColorStr);
		}
		String titleFontColorStr = module.optString("titleFontColor", null);
		if (titleFontColorStr != null) {
			style.titleFontColor = UZCoreUtil.parseCssColor(titleFontColorStr);
		}
		return style;
	}
	
	public static ActionSheetOptions parseOptions(ModuleArgs module) {
		ActionSheetOptions options = new ActionSheetOptions();
		// defaults
		if (module == null) {
			return options;
		}
		options.title = module.optString("title");
		// Only cancelTitle gets an explicit fallback, DefaultStrings.cancel.
		options.cancelTitle = module.optString("cancelTitle", DefaultStrings.cancel);
		options.destructiveTitle = module.optString("destructiveTitle");
		JSONArray jsonArray = module.optJSONArray("buttons");
		// Without a buttons array, options.buttons keeps its default; otherwise each element is
		// read as text with optString.
		if (jsonArray != null) {
			int length = jsonArray.length();
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < length; i++) {
				list.add(jsonArray.optString(i));
			}
			options.buttons = list;
		}
		return options;
	}
	
}
