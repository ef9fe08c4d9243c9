/*
 * Ad-SDK stand-in for the JSON building of the viewability reports: an entry's child entries
 * stand in its "children" array.
 */
package com.measurement.sdk.library.core.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class JsonUtils {

	private JsonUtils() {
	}

	public static void put(JSONObject entry, String name, Object value) {
		try {
			entry.put(name, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Adds child to the entry's children. */
	public static void merge(JSONObject entry, JSONObject child) {
		if (!entry.has("children"))
			put(entry, "children", new JSONArray());
		entry.optJSONArray("children").put(child);
	}

	/** Records the ad id of the view that the entry describes. */
	public static void putString(JSONObject entry, String id) {
		put(entry, "id", id);
	}

	/** Records the ad ids found below the view that the entry describes. */
	public static void putList(JSONObject entry, List<String> ids) {
		put(entry, "adIds", new JSONArray(ids));
	}

	/** Closes a walked entry: one that found no views gets an empty children array. */
	public static void finish(JSONObject entry) {
		if (!entry.has("children"))
			put(entry, "children", new JSONArray());
	}
}
