/*
 * Ad-SDK stand-in for StartApp's SDK entry point: lets the app's call run and shows no ads.
 */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public final class StartAppSDK {

	private StartAppSDK() {
	}

	/**
	 * An empty body here, unlike StartApp, which initializes its SDK with the id.
	 */
	public static void init(Activity activity, String appId, boolean returnAds) {
	}
}
