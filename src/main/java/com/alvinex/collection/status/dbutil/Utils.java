/*
 * Passes database text through unchanged, so callers read quotes exactly as stored.
 */
package com.alvinex.collection.status.dbutil;

/**
 * Text as read from the database.
 */
public class Utils {

	/**
	 * Returns the stored text as it is; the shipped data is plain text.
	 */
	public static String get(String stored) {
		return stored;
	}
}
