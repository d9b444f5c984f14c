package com.uzmap.pkg.uzcore.uzmodule.base;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.storage.IncPackage;
import com.uzmap.pkg.uzcore.uzmodule.ModuleContext;
import com.uzmap.pkg.uzcore.window.WindowArgs;

import org.json.JSONObject;

/**
 * A module's JSON, read on the page it belongs to.
 */
public class ModuleBase extends ModuleContext {

	private static final String WIDGET_SCHEME = "widget://";

	/**
	 * The page and the flag are the engine's own and are not read here.
	 */
	public ModuleBase(JSONObject json, UZWebView webView, boolean flag) {
		super(json);
	}

	public ModuleBase(WindowArgs args) {
		// WindowArgs is a JSONObject, so its top-level values are copied.
		super(args);
	}

	/**
	 * Text that is not a JSON object gives an empty one.
	 */
	public static JSONObject parse(String json) {
		try {
			return new JSONObject(json);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	/**
	 * The object under key as a ModuleContext, or null when there is none.
	 */
	public ModuleContext optJSONContext(String key) {
		JSONObject json = optJSONObject(key);
		return json != null ? new ModuleContext(json) : null;
	}

	/**
	 * widget://a/b.png becomes a/b.png in the widget folder; other paths stay as given.
	 */
	public String makeRealPath(String path) {
		if (path != null && path.startsWith(WIDGET_SCHEME)) {
			// The widget folder and the rest are joined as they stand, with no separator added.
			return IncPackage.getWidgetDir() + path.substring(WIDGET_SCHEME.length());
		}
		return path;
	}

}
