/*
 * Ad-SDK stand-in for the SDK's clock.
 */
package com.measurement.sdk.library.core;

public final class TimeUtils {

	private TimeUtils() {
	}

	/** @return milliseconds since the epoch */
	public static double now() {
		return System.currentTimeMillis();
	}
}
