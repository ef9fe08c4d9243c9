/*
 * Ad-SDK stand-in for the states of a walked view.
 */
package com.b.a.a.a.viewability;

public final class ViewState {

	/** the top of a walk: the root views */
	public static final int ROOT = 0;
	/** a view that is walked and described */
	public static final int VISIBLE = 1;
	/** a view that is left out with its subtree */
	public static final int INVALID = -1;

	private ViewState() {
	}
}
