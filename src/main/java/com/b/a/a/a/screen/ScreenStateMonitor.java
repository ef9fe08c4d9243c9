package com.b.a.a.a.screen;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

import com.measurement.sdk.library.core.session.ViewSession;

import android.app.KeyguardManager;

import java.util.List;

/**
 * Process-wide singleton. setContext keeps only the application context, so the static field never
 * pins an Activity.
 */
public final class ScreenStateMonitor {
    @SuppressLint("StaticFieldLeak")
    private static ScreenStateMonitor instance = new ScreenStateMonitor();

    /** Application Context. */
    private Context applicationContext;

    /** State changed listener. */
    ScreenStateListener listener;

    /** Screen state (on, off) receiver. */
    private BroadcastReceiver screenReceiver;

    /** Full visibility tracking started.  */
    boolean started;

    /** Hidden flag. */
    boolean hidden;

    /**
     * Private Tracker Constructor.
     */
    private ScreenStateMonitor() {
        // no-op
    }

    /**
     * @return Shared tracker.
     */
    public static ScreenStateMonitor getInstance() {
        return instance;
    }

    /**
     * State change listener interface.
     */
    public interface ScreenStateListener {
        /**
         * Called when the screen visibility changes.
         *
         * @param isVisible new visibility state
         */
        void onStateChanged(boolean isVisible);
    }

    /**
     * Starts full visibility tracking.
     */
    public final void startMonitoring() {
        // setContext must run first, because registerReceiver below needs applicationContext.
        screenReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }

                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    // Only a real change of hidden notifies anyone, so repeated SCREEN_OFF
                    // broadcasts have no effect. Before started is set, the flag is updated
                    // silently.
                    if (!hidden) {
                        hidden = true;
                        if (started) {
                            notifyStateChanged();

                            // Notify Listener
                            if (listener != null) {
                                listener.onStateChanged(isVisible());
                            }
                        }
                    }
                } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                    // Show itself on when user presents
                    if (hidden) {
                        hidden = false;
                        if (started) {
                            notifyStateChanged();

                            // Notify Listener
                            if (listener != null) {
                                listener.onStateChanged(isVisible());
                            }
                        }
                    }
                } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    // A SCREEN_ON broadcast while the keyguard is up, or with no KeyguardManager,
                    // leaves hidden true. Visibility then returns on USER_PRESENT after unlock.
                    KeyguardManager keyguardManager =
                            (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                    if (keyguardManager != null && !keyguardManager.inKeyguardRestrictedInputMode()) {
                        if (hidden) {
                            hidden = false;
                            if (started) {
                                notifyStateChanged();

                                // Notify Listener
                                if (listener != null) {
                                    listener.onStateChanged(isVisible());
                                }
                            }
                        }
                    }
                } // end - if
            }
        };

        // Register Receiver to determine if device screen is on or off
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        applicationContext.registerReceiver(screenReceiver, intentFilter);

        started = true;
        // Pushes the current state to sessions once on start. The listener is not called here.
        notifyStateChanged();
    }

    /**
     * Stops full visibility tracking.
     */
    public final void stopMonitoring() {
        if (applicationContext != null) {
            if (screenReceiver != null) {
                applicationContext.unregisterReceiver(screenReceiver);
                screenReceiver = null;
            }
        }
        // Starts the next run as visible. The listener is dropped, so it must be set again after a
        // restart.
        started = false;
        hidden = false;
        listener = null;
    }

    /**
     * Notifies tracked views that screen state (on/off) was changed.
     */
    final void notifyStateChanged() {
        // Retrieve and check screen state
        boolean visible = !hidden;

        List<ViewSession> viewSessions = SessionRegistry.getInstance().getSessions();
        for (ViewSession viewSession : viewSessions) {
            viewSession.getTracker().onScreenStateChanged(visible);
        }
    }

    /**
     * Supply application context
     * It might be passed from activities or services or view itself.
     *
     * @param context non-null context.
     */
    public final void setContext(@NonNull Context context) {
        // Storing the application context keeps the singleton from holding the caller's Activity
        // or Service.
        applicationContext = context.getApplicationContext();
    }

    public final void setListener(ScreenStateListener screenStateListener) {
        listener = screenStateListener;
    }

    public final boolean isVisible() {
        return !hidden;
    }

}
