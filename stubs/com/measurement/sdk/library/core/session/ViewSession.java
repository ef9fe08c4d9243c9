/*
 * Ad-SDK stand-in for the measured session of one ad view, with a tracker that keeps the screen
 * state it is told.
 */
package com.measurement.sdk.library.core.session;

import android.view.View;

public class ViewSession {

	private final String id;
	private final View adView;
	private final Tracker tracker = new Tracker();

	public ViewSession(String id, View adView) {
		this.id = id;
		this.adView = adView;
	}

	public String getId() {
		return id;
	}

	public View getAdView() {
		return adView;
	}

	public Tracker getTracker() {
		return tracker;
	}

	public static class Tracker {

		private boolean screenVisible = true;

		public void onScreenStateChanged(boolean visible) {
			screenVisible = visible;
		}

		public boolean isScreenVisible() {
			return screenVisible;
		}
	}
}
