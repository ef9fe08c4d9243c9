/*
 * Loads quotes off the UI thread and hands them to an ILoadListener on the UI thread.
 * doInBackground picks a query from the starting Activity's intent and stores the result.
 * onPostExecute then passes that list to the listener, so the listener sees it only after the task
 * has run.
 */
package com.alvinex.collection.status.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.alvinex.collection.status.dbutil.DbUtils;
import com.alvinex.collection.status.dbutil.DbUtils.QUOTES_SELECTION;
import com.alvinex.collection.status.model.Quotes;
import com.alvinex.collection.status.util.IConstants;

import java.util.ArrayList;
import java.util.List;

public class LoadQuotesList extends AsyncTask<Void, Integer, Boolean> {

	private Activity context;
	private ILoadListener listener;
	/**
	 * Filled in doInBackground and read in onPostExecute; it starts as an empty list before any
	 * query runs.
	 */
	private List<Quotes> items;

	/**
	 * 
	 * @param context
	 *            - Activity
	 * @param listener
	 *            - Callback Listener
	 * 
	 * */
	public LoadQuotesList(Activity context, ILoadListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		DbUtils db = new DbUtils(context);
		
		items = new ArrayList<Quotes>();

		if (context.getIntent().hasExtra(IConstants.KEY_CATEGORY_ID)) {
			int id = context.getIntent().getIntExtra(
					IConstants.KEY_CATEGORY_ID, 1);
			// Positive ids, e.g. 3, load that category's quotes. An id of 0 or below loads
			// favourites sorted by text. Without the extra, all quotes load sorted.
			if (id > 0)
				items = db.getQuotesByCategoryID(id);
			else
				items = db
						.getAllQuotes(QUOTES_SELECTION.FAVOURITE_SORTED);

		} else
			items = db
					.getAllQuotes(QUOTES_SELECTION.SORTED);
		return null;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		listener.onLoadCompleted(items);
	}

}
