/*
 * Helpers that drive Robolectric activities the way a user would. start creates an activity
 * through its whole lifecycle and then drains the loopers. follow starts whatever activity the
 * previous one launched, click presses a view and lets the delayed work run, and find and rows
 * read what is on screen. The only shared state is process-wide: the AsyncTask executor override
 * and the loopers. Every helper ends with idle(), so callers can assert at once without pumping
 * loopers themselves.
 */
package com.alvinex.collection.status;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Drives the app the way a user does: start, click, follow the started activity. */
final class Screens {

	private Screens() {
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// AsyncTasks run at once; their results arrive when the main looper idles
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// setup() takes the activity through create, start, postCreate, resume and visible, so its
		// views are laid out before idle() drains the work those steps posted.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Starts the activity that the last one started, with its intent. */
	static Activity follow(Activity from) throws ClassNotFoundException {
		// Robolectric removes the intent from the activity's queue of started intents, so each
		// call consumes one start, and a second follow from the same activity needs a second
		// start.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		// The intent must name an explicit component: for an implicit intent getComponent() is
		// null and this throws, and a class that is not an Activity fails in asSubclass.
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** Clicks and waits out the press animation. */
	static void click(View v) {
		v.performClick();
		// The paused main looper runs delayed messages only when its clock moves, so advancing it
		// by one second runs what the click posted with a delay before idle() drains the rest.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		idle();
	}

	/** Runs the work queued on every looper (filters run on their own), the main one last. */
	static void idle() {
		// Background loopers go first, so any results they post to the main looper run in the
		// final main idle of the same call; this is a single pass, so work the main idle then
		// sends back to them stays queued.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper != Looper.getMainLooper())
				shadowOf(looper).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first and pre-order: root itself wins if it matches, then the first match in child
	 * order, and null when nothing in the tree is of that type.
	 */
	static <V extends View> V find(View root, Class<V> type) {
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				V found = find(group.getChildAt(i), type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The rows of a list as "text|subtext". */
	static List<String> rows(ListView list, int text, int subText) {
		List<String> rows = new ArrayList<String>();
		// A list with no adapter gives an empty list; getAdapter() is checked again on every pass.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row each time; both ids must name
			// TextViews in the row, so a row with text "Books" and subtext "12" gives "Books|12".
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(text)).getText() + "|"
					+ ((TextView) row.findViewById(subText)).getText());
		}
		return rows;
	}
}
