/*
 * Ad-SDK stand-in for the view walker: describes views by their bounds on the screen and walks
 * the root views it was made with, then each view's children.
 */
package com.measurement.sdk.library.core.walker;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.measurement.sdk.library.core.utils.JsonUtils;

import org.json.JSONObject;

import java.util.List;

public class ViewWalker {

	public interface WalkerCallback {
		void onWalk(View v, ViewWalker viewWalker, JSONObject entry);
	}

	private final List<View> roots;

	public ViewWalker(List<View> roots) {
		this.roots = roots;
	}

	/**
	 * @param v the view, or null for the root: the whole screen
	 */
	public JSONObject describe(View v) {
		JSONObject entry = new JSONObject();
		int[] location = new int[2];
		int width, height;
		if (v == null) {
			DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
			width = metrics.widthPixels;
			height = metrics.heightPixels;
		} else {
			v.getLocationOnScreen(location);
			width = v.getWidth();
			height = v.getHeight();
		}
		JsonUtils.put(entry, "x", location[0]);
		JsonUtils.put(entry, "y", location[1]);
		JsonUtils.put(entry, "width", width);
		JsonUtils.put(entry, "height", height);
		return entry;
	}

	/**
	 * Hands the root views (root true) or the view's children to the callback.
	 */
	public void walk(View v, JSONObject entry, WalkerCallback callback, boolean root) {
		if (root) {
			for (View rootView : roots)
				callback.onWalk(rootView, this, entry);
		} else if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++)
				callback.onWalk(group.getChildAt(i), this, entry);
		}
	}
}
