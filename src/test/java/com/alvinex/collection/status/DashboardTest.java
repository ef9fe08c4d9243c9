/*
 * Drives the dashboard as the launcher starts it. It checks the title, the buttons, the absence of
 * an up arrow, that Quotes navigates only after the press animation, that back finishes the
 * screen, and that More Apps opens the store link. The other screen tests use launch and button as
 * their starting point.
 */
package com.alvinex.collection.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start and the more apps action. Also the command that starts the app: see README. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	/**
	 * Resolves the activity from the package's launcher intent, so this also covers which activity
	 * the manifest starts.
	 */
	static Dashboard launch() throws ClassNotFoundException {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.alvinex.collection.status");
		return (Dashboard) Screens.start(Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class), launcher);
	}

	/**
	 * Searches only the direct children of the content view's first child and matches the exact
	 * label; a missing label fails with an AssertionError.
	 */
	static Button button(Activity dashboard, String text) {
		ViewGroup buttons = (ViewGroup) ((ViewGroup) dashboard.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			View child = buttons.getChildAt(i);
			if (child instanceof Button && text.contentEquals(((Button) child).getText()))
				return (Button) child;
		}
		throw new AssertionError("no button " + text);
	}

	@Test
	public void startsAtTheDashboardAndBackCloses() throws Exception {
		Dashboard dashboard = launch();
		ActionBar bar = dashboard.getSupportActionBar();
		assertEquals("Dashboard", bar.getTitle());
		// Zero means the home-as-up flag is off, because the dashboard has nothing to go up to.
		assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		for (String text : new String[] { "Quotes", "Categories", "Favourites", "Free Apps", "More Apps", "About Us" })
			assertTrue(button(dashboard, text).isShown());

		// A bare performClick only starts the animation; the Screens.click below is the press
		// after which the started activity can be read.
		button(dashboard, "Quotes").performClick();
		assertEquals("navigates only once the press animation ends", null, shadowOf(dashboard).peekNextStartedActivity());
		Screens.click(button(dashboard, "Quotes"));
		Intent quotes = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(QuotesListActivity.class.getName(), quotes.getComponent().getClassName());
		assertEquals("All Quotes", quotes.getStringExtra("category"));

		assertFalse(dashboard.isFinishing());
		dashboard.onBackPressed();
		assertTrue(dashboard.isFinishing());
	}

	@Test
	public void moreAppsOpensTheStorePage() throws Exception {
		Dashboard dashboard = launch();
		// After Free Apps has run, the next recorded start must still be the store intent.
		Screens.click(button(dashboard, "Free Apps"));
		Screens.click(button(dashboard, "More Apps"));
		Intent store = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse(dashboard.getString(R.string.more_apps_url)), store.getData());
	}
}
