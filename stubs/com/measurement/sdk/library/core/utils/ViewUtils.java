/*
 * Ad-SDK stand-in for the view checks of the viewability measurement.
 */
package com.measurement.sdk.library.core.utils;

import android.graphics.Rect;
import android.view.View;

public final class ViewUtils {

	private ViewUtils() {
	}

	/** @return whether the view is shown and some of it lies on the screen */
	public static boolean isViewable(View v) {
		return v.isShown() && v.getGlobalVisibleRect(new Rect());
	}
}
