package com.alvinex.collection.status.model;

import com.alvinex.collection.status.dbutil.Utils;

/**
 * Fields are public and mutable. cateforyName is trimmed once, at construction.
 */
public final class CategoryItem {

	public int categoryId;
	public String cateforyName;
	public int count = 0;

	public CategoryItem(int categoryId, String categoryName, int count) {
		this.categoryId = categoryId;
		this.cateforyName = Utils.get(categoryName).trim();
		this.count = count;

	}

	@Override
	public String toString() {
		// categoryId is printed after the "fileName" label.
		return cateforyName + " size:" + count + " fileName" + categoryId;
	}
}
