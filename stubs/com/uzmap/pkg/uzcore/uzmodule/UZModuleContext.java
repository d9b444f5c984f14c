// Stand-in for the engine's call context: the JSON arguments of one call from page script. The
// engine would hand the result back to the page; here the latest one is kept for the caller.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONException;
import org.json.JSONObject;

public class UZModuleContext extends ModuleContext {

	private JSONObject result;

	private JSONObject error;

	public UZModuleContext(String json) throws JSONException {
		super(json);
	}

	public void success(JSONObject ret, boolean keep) {
		result = ret;
		error = null;
	}

	public void error(JSONObject ret, JSONObject err, boolean keep) {
		result = ret;
		error = err;
	}

	public JSONObject getResult() {
		return result;
	}

	public JSONObject getError() {
		return error;
	}

}
