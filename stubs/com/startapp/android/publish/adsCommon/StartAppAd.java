/*
 * Ad-SDK stand-in for StartApp's ads: lets the app's call run and shows no splash ad.
 */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.os.Bundle;

import com.startapp.android.publish.ads.splash.SplashConfig;

public final class StartAppAd {

	private StartAppAd() {
	}

	/**
	 * This stub shows nothing, unlike StartApp, which shows a splash ad.
	 */
	public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
	}
}
