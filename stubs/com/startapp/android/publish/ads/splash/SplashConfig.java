/*
 * Ad-SDK stand-in for StartApp's splash settings: no splash is shown, so none is kept.
 */
package com.startapp.android.publish.ads.splash;

public class SplashConfig {

	public enum Theme {
		BLAZE
	}

	public static SplashConfig getDefaultSplashConfig() {
		return new SplashConfig();
	}

	/**
	 * The theme is ignored here, unlike StartApp, whose config keeps it for the splash.
	 */
	public SplashConfig setTheme(Theme theme) {
		return this;
	}
}
