/*
 * Ad-SDK stand-in for AppBrain: lets the app's calls run and shows no ads.
 */
package com.appbrain;

import android.content.Context;

public final class AppBrain {

	private AppBrain() {
	}

	/**
	 * An empty body in this stub, unlike AppBrain, whose init starts its SDK.
	 */
	public static void init(Context context) {
	}

	/**
	 * The SDK's offer of free apps; the stand-in shows none and answers false.
	 */
	public static boolean showOffers(Context context) {
		return false;
	}
}
