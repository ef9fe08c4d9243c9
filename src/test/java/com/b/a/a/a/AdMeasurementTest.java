/*
 * Robolectric tests of the ad SDK's screen state monitor and viewability tracker. The first test
 * sends screen broadcasts through the application and checks that the listener hears only real
 * changes, that a locked keyguard holds back SCREEN_ON until USER_PRESENT, and that each
 * registered session's tracker follows the state. The second lays out an ad view in a real
 * activity, starts tracking and reads TrackingStrategy's static last report and flush count across
 * looper ticks. The monitor, tracker and session registry are singletons or static, so stop()
 * resets all three after every test.
 */
package com.b.a.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.b.a.a.a.screen.ScreenStateMonitor;
import com.b.a.a.a.screen.SessionRegistry;
import com.b.a.a.a.viewability.ViewabilityTracker;
import com.measurement.sdk.library.core.session.ViewSession;
import com.measurement.sdk.library.core.viewability.strategy.TrackingStrategy;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ad SDK's screen state monitor and viewability tracker. */
@RunWith(RobolectricTestRunner.class)
public class AdMeasurementTest {

	/**
	 * The Robolectric application serves as the context for the broadcasts and for the keyguard
	 * service.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Without this reset, a running monitor or tracker, or a registered session, would carry into
	 * the next test; clearing getSessions() works because it returns the registry's live list.
	 */
	@After
	public void stop() {
		ViewabilityTracker.stopTracking();
		ScreenStateMonitor.getInstance().stopMonitoring();
		SessionRegistry.getInstance().getSessions().clear();
	}

	/**
	 * In paused looper mode a sent broadcast reaches its receivers only when the main looper runs,
	 * so idling here makes delivery happen before the caller's assertions.
	 */
	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void screenChangesReachTheListenerAndEachSession() {
		// The view is never attached to a window; only the session's tracker state is checked for
		// it.
		ViewSession session = new ViewSession("ad1", new View(app));
		SessionRegistry.getInstance().getSessions().add(session);
		final List<Boolean> told = new ArrayList<Boolean>();
		ScreenStateMonitor monitor = ScreenStateMonitor.getInstance();
		monitor.setContext(app);
		monitor.setListener(told::add);
		monitor.startMonitoring();

		broadcast(Intent.ACTION_SCREEN_OFF);
		// The state starts visible, so the first SCREEN_OFF is a change: the listener gets one
		// false, and the session's tracker, which starts true, drops to false.
		assertEquals(Arrays.asList(false), told);
		assertFalse(session.getTracker().isScreenVisible());
		broadcast(Intent.ACTION_SCREEN_OFF);
		// A repeated SCREEN_OFF changes nothing, so the listener is expected to stay at one call.
		assertEquals("no change, no news", 1, told.size());

		// Robolectric's keyguard now reports restricted input mode, so the screen counts as on but
		// locked, and SCREEN_ON alone is expected to leave the monitor not visible.
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		broadcast(Intent.ACTION_SCREEN_ON);
		assertFalse(monitor.isVisible());
		// USER_PRESENT marks the unlock, and only now is visible expected, giving false then true.
		broadcast(Intent.ACTION_USER_PRESENT);
		assertEquals(Arrays.asList(false, true), told);
		assertTrue(session.getTracker().isScreenVisible());

		// This SCREEN_OFF still reaches the listener (the third entry below); stopMonitoring is
		// then expected to reset isVisible to true.
		broadcast(Intent.ACTION_SCREEN_OFF);
		monitor.stopMonitoring();
		assertTrue(monitor.isVisible());
		// Once monitoring stops, these broadcasts are expected to change nothing: no new listener
		// entry, and the state stays true.
		broadcast(Intent.ACTION_USER_PRESENT);
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertEquals(Arrays.asList(false, true, false), told);
		assertTrue(monitor.isVisible());
	}

	/** The entry in the walked tree that carries the ad id. */
	private static JSONObject entryOf(JSONObject entry, String id) {
		if (id.equals(entry.optString("id")))
			return entry;
		JSONArray children = entry.optJSONArray("children");
		for (int i = 0; children != null && i < children.length(); i++) {
			JSONObject found = entryOf(children.optJSONObject(i), id);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void ticksReportVisibleHiddenOrFlush() throws Exception {
		// A real activity gives the ad view a window and a layout pass (the idle below), which the
		// width and on-screen checks depend on.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View ad = new View(activity);
		// The 120 px width set here is the value the entry for "ad1" is expected to report below.
		activity.addContentView(ad, new ViewGroup.LayoutParams(120, 50));
		shadowOf(Looper.getMainLooper()).idle();
		SessionRegistry.getInstance().getSessions().add(new ViewSession("ad1", ad));

		// The first report is expected as soon as the main looper idles after tracking starts,
		// with the ad's id listed as visible.
		ViewabilityTracker.startTracking();
		shadowOf(Looper.getMainLooper()).idle();
		JSONObject visible = TrackingStrategy.getLastReport();
		assertEquals("visible", visible.getString("state"));
		assertEquals("[\"ad1\"]", visible.getJSONArray("ids").toString());
		JSONObject adEntry = entryOf(visible.getJSONObject("entry"), "ad1");
		// The whole report is the failure message, so a missing entry shows the walked tree.
		assertNotNull(visible.toString(), adEntry);
		assertEquals(120, adEntry.getInt("width"));

		// An INVISIBLE view is not shown, so the next tick is expected to list "ad1" as hidden and
		// to flush once, since no ad is visible.
		ad.setVisibility(View.INVISIBLE);
		// flushCount is static and never reset, so the test counts from this baseline and not from
		// zero.
		int flushes = TrackingStrategy.getFlushCount();
		// Advancing the clock 200 ms runs the delayed ticks that fall due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		JSONObject hidden = TrackingStrategy.getLastReport();
		assertEquals("hidden", hidden.getString("state"));
		assertEquals("[\"ad1\"]", hidden.getJSONArray("ids").toString());
		assertEquals("no visible ad: flush", flushes + 1, TrackingStrategy.getFlushCount());

		// With no sessions left, no new report is expected (the same object stays last), but a
		// flush still is.
		SessionRegistry.getInstance().getSessions().clear();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertSame(hidden, TrackingStrategy.getLastReport());
		assertEquals(flushes + 2, TrackingStrategy.getFlushCount());

		// After stopTracking, a full second of looper time is expected to bring no further flush.
		ViewabilityTracker.stopTracking();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(flushes + 2, TrackingStrategy.getFlushCount());
	}
}
