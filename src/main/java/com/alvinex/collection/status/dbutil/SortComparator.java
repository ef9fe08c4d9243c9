/*
 * Orders quotes alphabetically by their text, ignoring case; DbUtils uses it for every sorted
 * list.
 */
package com.alvinex.collection.status.dbutil;

import com.alvinex.collection.status.model.Quotes;

import java.util.Comparator;

public class SortComparator implements Comparator<Quotes> {

	@Override
	public int compare(Quotes lhs, Quotes rhs) {
		return lhs.getQuotes().compareToIgnoreCase(rhs.getQuotes());
	}

}
