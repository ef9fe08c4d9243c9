/*
 * Extends the support SearchView so a list screen can hand an ArrayAdapter to the inner
 * auto-complete text field.
 */
package com.alvinex.collection.status.widget;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.widget.ArrayAdapter;

/**
 * Action bar SearchView whose text field takes a list's adapter.
 */
public class ArrayAdapterSearchView extends SearchView {

	public ArrayAdapterSearchView(Context context) {
		super(context);
	}

	/**
	 * @return the view's text field
	 */
	public SearchAutoComplete getSearchAutoComplete() {
		// Finds the field by the appcompat id that the SearchView's own layout gives it.
		return (SearchAutoComplete) findViewById(android.support.v7.appcompat.R.id.search_src_text);
	}

	public <T> void setAdapter(ArrayAdapter<T> adapter) {
		getSearchAutoComplete().setAdapter(adapter);
	}
}
