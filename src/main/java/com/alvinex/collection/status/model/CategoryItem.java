package com.alvinex.collection.status.model;

import com.alvinex.collection.status.dbutil.Utils;

/**
 * Fields are public and mutable. categoryName is trimmed once, at construction.
 */
public final class CategoryItem {

	public int categoryId;
	public String categoryName;
	public int count = 0;

	public CategoryItem(int categoryId, String categoryName, int count) {
		this.categoryId = categoryId;
		this.categoryName = Utils.get(categoryName).trim();
		this.count = count;

	}

	@Override
	public String toString() {
		// categoryId is printed after the "fileName" label.
		return categoryName + " size:" + count + " fileName" + categoryId;
	}
}
