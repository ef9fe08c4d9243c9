/*
 * Ad-SDK stand-in for the tick's view lists: sorts the measured ad views into visible and hidden
 * ones, by their session ids.
 */
package com.startapp.android.publish.adsCommon.j;

import android.view.View;
import android.view.ViewParent;

import com.b.a.a.a.screen.SessionRegistry;
import com.b.a.a.a.viewability.ViewState;
import com.measurement.sdk.library.core.session.ViewSession;
import com.measurement.sdk.library.core.utils.ViewUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class a_2 {

	private final Map<View, String> visible = new LinkedHashMap<View, String>();
	private final Map<View, String> hidden = new LinkedHashMap<View, String>();

	/** Starts a tick: sorts the sessions' ad views. */
	public void d() {
		e();
		for (ViewSession session : SessionRegistry.getInstance().getSessions()) {
			View adView = session.getAdView();
			(ViewUtils.isViewable(adView) ? visible : hidden).put(adView, session.getId());
		}
	}

	/** Ends a tick. */
	public void e() {
		visible.clear();
		hidden.clear();
	}

	/** Told of each ad view that the walk reaches; the stand-in keeps no count of them. */
	public void f() {
	}

	/** @return the visible ids */
	public List<String> b() {
		return new ArrayList<String>(visible.values());
	}

	/** @return the hidden ids */
	public List<String> c() {
		return new ArrayList<String>(hidden.values());
	}

	/** @return the state of a walked view: a hidden ad view is left out */
	public int c(View v) {
		return hidden.containsKey(v) ? ViewState.INVALID : ViewState.VISIBLE;
	}

	/** @return the id of a visible ad view, or null */
	public String a(View v) {
		return visible.get(v);
	}

	/** @return the ids of the visible ad views below v, or null when there are none */
	public ArrayList<String> b(View v) {
		ArrayList<String> ids = new ArrayList<String>();
		for (Map.Entry<View, String> ad : visible.entrySet()) {
			for (ViewParent p = ad.getKey().getParent(); p != null; p = p.getParent()) {
				if (p == v) {
					ids.add(ad.getValue());
					break;
				}
			}
		}
		return ids.isEmpty() ? null : ids;
	}
}
