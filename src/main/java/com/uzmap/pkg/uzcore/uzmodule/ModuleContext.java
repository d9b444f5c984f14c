/*
 * Passes JSON text or an existing JSONObject straight to ModuleArgs, adding nothing of its own.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleContext extends ModuleArgs {

	public ModuleContext(String json) throws JSONException {
		super(json);
	}

	public ModuleContext(JSONObject source) {
		super(source);
	}

}
