/*
 * Intent extra keys; senders and readers of an extra must use the same string.
 */
package com.alvinex.collection.status.util;

public interface IConstants {

	public static final String KEY_QUOTE_POSITION = "position";
	public static final String KEY_CATEGORY_ID = "categoryId";
	public static final String KEY_CATEGORY_NAME = "category";

	public static final String KEY_QUOTES = "quotes";

}
