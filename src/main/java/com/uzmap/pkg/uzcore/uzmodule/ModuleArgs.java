package com.uzmap.pkg.uzcore.uzmodule;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A module's JSON arguments; the opt* readers are JSONObject's own.
 */
public class ModuleArgs extends JSONObject {

	public ModuleArgs(String json) throws JSONException {
		// Throws when json is not a JSON object.
		super(json);
	}

	/**
	 * Copies the top-level values of source; a null source gives empty arguments.
	 */
	public ModuleArgs(JSONObject source) {
		if (source != null) {
			// Only top-level keys are copied. Nested objects and arrays are shared with source.
			Iterator<String> keys = source.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				try {
					put(key, source.opt(key));
				} catch (JSONException e) {
					// the value came from a JSONObject, so it is valid
				}
			}
		}
	}

}
