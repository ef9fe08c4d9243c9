package com.b.a.a.a.viewability;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.measurement.sdk.library.core.TimeUtils;
import com.measurement.sdk.library.core.walker.ViewWalker;
import com.measurement.sdk.library.core.utils.JsonUtils;
import com.measurement.sdk.library.core.utils.ViewUtils;
import com.measurement.sdk.library.core.viewability.strategy.TrackingStrategy;
import com.startapp.android.publish.adsCommon.g.f;
import com.startapp.android.publish.adsCommon.j.a_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Singleton whose ticks run on the main looper. State is reset at the start of every tick.
 */
public final class ViewabilityTracker implements ViewWalker.WalkerCallback {

    /** Singleton instance of {@link ViewabilityTracker}. */
    private static ViewabilityTracker instance = new ViewabilityTracker();

    /** Last tracking time. */
    private double lastTime;

    /** Visible views' count. */
    private int viewCount;

    /** Visible views' IDs. */
    private List<Object> trackedViews = new ArrayList<Object>();

    /** Visible, hidden and invalid views' IDs. */
    private a_2 viewLists = new a_2();

    /** Constructs ViewWalker objects (strategy). */
    private f walkerFactory = new f();

    /** Handler for sending events to Main thread. */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Handler for polling viewability state. */
    private static Handler pollHandler = null;

    /** Collected viewability states reporter. */
    private ViewabilityReporter reporter = new ViewabilityReporter(new TrackingStrategy());

    /**
     * Poller.
     */
    private static final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // The poller reposts itself every 200 ms while pollHandler is set. Once cancelPolling
            // nulls the handler, a pending run ends the chain.
            if (pollHandler != null) {
                pollHandler.post(tickTask);
                pollHandler.postDelayed(pollTask, 200L);
            }
        }
    };

    /**
     * Single tick task.
     */
    private static final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            ViewabilityTracker tracker = getInstance();

            // Reset state
            tracker.viewCount = 0;
            tracker.lastTime = TimeUtils.now();

            tracker.viewLists.d();

            // Determine last walk time
            final double time = TimeUtils.now();

            // Walk through root views and traverse them
            ViewWalker viewWalker = tracker.walkerFactory.a();
            // First process invisible views.
            if (tracker.viewLists.c().size() > 0) {
                // Hidden views are reported against a root description from describe(null), before
                // the visible pass.
                JSONObject rootEntry = viewWalker.describe(null);
                tracker.reporter.reportHidden(rootEntry, tracker.viewLists.c(), time);
            }
            // Then, process active ( visible ) views.
            if (tracker.viewLists.b().size() > 0) {
                JSONObject entry = viewWalker.describe(null);
                // Passing ROOT makes traverseView hand true as the last argument of walk.
                tracker.traverseView(null, viewWalker, entry, ViewState.ROOT);
                JsonUtils.finish(entry);
                tracker.reporter.reportVisible(entry, tracker.viewLists.b(), time);
            }
            else {
                // No active views? Advise reporter to flush/report.
                tracker.reporter.flush();
            }
            tracker.viewLists.e();
        }
    };

    /**
     * Adds periodic polling for View visibility.
     */
    public static void startTracking() {
        // Calling this again is a no-op while polling runs. The first tick runs at once and the
        // poller follows after 200 ms, so ticks land at about 0, 200 and 400 ms.
        if (pollHandler == null) {
            pollHandler = new Handler(Looper.getMainLooper());
            pollHandler.post(tickTask);
            pollHandler.postDelayed(pollTask, 200L);
        }
    }

    /**
     * Stops polling, clears tracked views and flushes the reporter.
     */
    public final void reset() {
        // Stop periodic tick ( tracking )
        cancelPolling();

        // Clear tracked views
        trackedViews.clear();

        // Flush reports on the main thread.
        // The flush is posted to the main thread, where ticks also run. cancelPolling removes only
        // pollTask, so a tickTask already queued still runs once.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                reporter.flush();
            }
        });
    }

    /**
     * Stops periodic ticking ( tracking ).
     */
    public static void stopTracking() {
        cancelPolling();
    }

    @Override
    public final void onWalk(View v, ViewWalker viewWalker, JSONObject entry) {
        // Check if view is Viewable.
        if (!ViewUtils.isViewable(v)) {
            // A non-viewable view is skipped with its whole subtree and is not counted.
            return;
        }

        /**
         * Checks if view state is valid.
         */
        int state = viewLists.c(v);
        // INVALID views are skipped with their subtree as well.
        if (state != ViewState.INVALID) {
            JSONObject entryNext = viewWalker.describe(v);
            JsonUtils.merge(entry, entryNext);
            /**
             * Look up the view's ID.
             */
            String id = viewLists.a(v);
            boolean recorded = false;
            // A view with an ID is recorded as a leaf and its children are not walked. Only views
            // without an ID are descended into.
            if (id != null) {
                /** If the view has an ID, record it in its entry. */
                JsonUtils.putString(entryNext, id);
                viewLists.f();
                recorded = true;
            }

            /**
             * Otherwise, traverse its subviews and process them. */
            if (!recorded) {
                ArrayList<String> ids = viewLists.b(v);
                if (ids != null) {
                    JsonUtils.putList(entryNext, ids);
                }
                traverseView(v, viewWalker, entryNext, state);
            }
            // Increase total visible views count
            viewCount++;
        }
    }

    /**
     * Tracker constructor.
     */
    ViewabilityTracker() {
        // no-op
    }

    /**
     * @return Shared tracker.
     */
    public static ViewabilityTracker getInstance() {
        return instance;
    }

    /**
     * Traverses view.
     *
     * @param v View.
     * @param viewWalker Batch builder.
     * @param entry Entry.
     * @param state State.
     */
    private void traverseView(View v, ViewWalker viewWalker, JSONObject entry, int state) {
        // The last argument is true only for the ROOT state.
        viewWalker.walk(v, entry, this, (state == ViewState.ROOT));
    }

    /**
     * Cancels periodic ticking.
     */
    private static void cancelPolling() {
        // The null check makes stopping idempotent. Clearing the handler lets startTracking build
        // a new one and restart.
        if (pollHandler != null) {
            pollHandler.removeCallbacks(pollTask);
            pollHandler = null;
        }
    }

}
