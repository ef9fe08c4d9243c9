/*
 * Orders categories alphabetically by name, ignoring case, so "art" comes before "Books".
 */
package com.alvinex.collection.status.dbutil;

import com.alvinex.collection.status.model.CategoryItem;

import java.util.Comparator;

public class CatSortComparator implements Comparator<CategoryItem> {

	@Override
	public int compare(CategoryItem lhs, CategoryItem rhs) {
		return lhs.categoryName.compareToIgnoreCase(rhs.categoryName);
	}

}
