/*
 * Ad-SDK stand-in for the walker factory: a walker over the root views of the measured ad views.
 */
package com.startapp.android.publish.adsCommon.g;

import android.view.View;

import com.b.a.a.a.screen.SessionRegistry;
import com.measurement.sdk.library.core.session.ViewSession;
import com.measurement.sdk.library.core.walker.ViewWalker;

import java.util.ArrayList;
import java.util.List;

public class f {

	public ViewWalker a() {
		List<View> roots = new ArrayList<View>();
		for (ViewSession session : SessionRegistry.getInstance().getSessions()) {
			View root = session.getAdView().getRootView();
			if (!roots.contains(root))
				roots.add(root);
		}
		return new ViewWalker(roots);
	}
}
