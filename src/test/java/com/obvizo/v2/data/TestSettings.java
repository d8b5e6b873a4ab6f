package com.obvizo.v2.data;

import org.json.JSONException;
import org.json.JSONObject;

/** Lets a test start from the shipped settings and change them. */
public class TestSettings {

	public static void reset() {
		Settings.sSettings = null;
	}

	public static JSONObject root() throws JSONException {
		return Settings.settings().getJSONObject("root");
	}

	public static JSONObject section(String sectionId) throws JSONException {
		return Settings.settings().getJSONObject("sections").getJSONObject(sectionId);
	}
}
