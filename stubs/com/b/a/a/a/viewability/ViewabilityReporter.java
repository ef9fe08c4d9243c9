/*
 * Ad-SDK stand-in for the viewability reporter: hands each report to its tracking strategy.
 */
package com.b.a.a.a.viewability;

import com.measurement.sdk.library.core.viewability.strategy.TrackingStrategy;

import org.json.JSONObject;

import java.util.List;

public class ViewabilityReporter {

	private final TrackingStrategy strategy;

	public ViewabilityReporter(TrackingStrategy strategy) {
		this.strategy = strategy;
	}

	public void reportHidden(JSONObject entry, List<String> ids, double time) {
		strategy.report("hidden", entry, ids, time);
	}

	public void reportVisible(JSONObject entry, List<String> ids, double time) {
		strategy.report("visible", entry, ids, time);
	}

	public void flush() {
		strategy.flush();
	}
}
