/*
 * Ad-SDK stand-in for the registry of measured sessions: a plain list, one session per ad view.
 */
package com.b.a.a.a.screen;

import com.measurement.sdk.library.core.session.ViewSession;

import java.util.ArrayList;
import java.util.List;

public final class SessionRegistry {

	private static final SessionRegistry instance = new SessionRegistry();

	private final List<ViewSession> sessions = new ArrayList<ViewSession>();

	public static SessionRegistry getInstance() {
		return instance;
	}

	/** The live list: sessions are added to and removed from it. */
	public List<ViewSession> getSessions() {
		return sessions;
	}
}
