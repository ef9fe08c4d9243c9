/*
 * Ad-SDK stand-in for the tracking strategy: keeps the last report and counts the flushes.
 */
package com.measurement.sdk.library.core.viewability.strategy;

import com.measurement.sdk.library.core.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class TrackingStrategy {

	private static JSONObject lastReport;
	private static int flushCount;

	/**
	 * @param state "visible" or "hidden"
	 */
	public void report(String state, JSONObject entry, List<String> ids, double time) {
		JSONObject report = new JSONObject();
		JsonUtils.put(report, "state", state);
		JsonUtils.put(report, "entry", entry);
		JsonUtils.put(report, "ids", new JSONArray(ids));
		JsonUtils.put(report, "time", time);
		lastReport = report;
	}

	public void flush() {
		flushCount++;
	}

	public static JSONObject getLastReport() {
		return lastReport;
	}

	public static int getFlushCount() {
		return flushCount;
	}
}
