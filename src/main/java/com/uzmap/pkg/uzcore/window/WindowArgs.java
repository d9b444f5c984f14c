/*
 * Builds only from an existing JSONObject, copied through ModuleArgs, not from JSON text.
 */
package com.uzmap.pkg.uzcore.window;

import com.uzmap.pkg.uzcore.uzmodule.ModuleArgs;

import org.json.JSONObject;

/**
 * A window's JSON arguments.
 */
public class WindowArgs extends ModuleArgs {

	public WindowArgs(JSONObject source) {
		super(source);
	}

}
