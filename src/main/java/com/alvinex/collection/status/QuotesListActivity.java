/*
 * Lists quotes in an indexable list with fast scroll and a search box, after LoadQuotesList
 * delivers them in the background. The adapter keeps a copy of the full list and a filtered list
 * that the search filter replaces as the user types. Tapping a row finds that quote's index in the
 * full list and opens QuotesActivity at it, passing the category id when this screen received one,
 * or a "quotes" flag when it did not.
 */
package com.alvinex.collection.status;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alvinex.collection.status.async.ILoadListener;
import com.alvinex.collection.status.async.LoadQuotesList;
import com.alvinex.collection.status.model.Quotes;
import com.alvinex.collection.status.widget.ArrayAdapterSearchView;
import com.alvinex.collection.status.widget.IndexableListView;
import com.alvinex.collection.status.widget.StringMatcher;

import java.util.ArrayList;
import java.util.List;

public class QuotesListActivity extends BaseActivity {

	private IndexableListView listCategories;
	private List<Quotes> items;
	private QuotesAdapter adapter;
	private LoadQuotesList loadAsync;
	private ProgressBar progressBar;
	private ArrayAdapterSearchView searchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		if (getIntent().hasExtra("category")) {
			String title = getIntent().getStringExtra("category");			
			setTitleBar(title);
		}
		items = new ArrayList<Quotes>();
		listCategories = (IndexableListView) findViewById(R.id.listCategories);
		listCategories.setFastScrollEnabled(true);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		loadAsync = new LoadQuotesList(this, new ILoadListener() {

			@Override
			public void onLoadCompleted(List<Quotes> list) {
				items = list;
				progressBar.setVisibility(View.GONE);
				// A null or empty result shows the empty view and creates no adapter.
				if (items != null && items.size() > 0) {
					adapter = new QuotesAdapter(QuotesListActivity.this,
							R.layout.row_quotes_list_item, items);
					listCategories.setAdapter(adapter);
					// The search view receives the adapter here only if the options menu was
					// created before the load finished.
					if (searchView != null) {
						searchView.setAdapter(adapter);
					}
				} else {
					findViewById(R.id.empty).setVisibility(View.VISIBLE);
				}
			}
		});
		loadAsync.execute();

		listCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				Intent in = new Intent(QuotesListActivity.this,
						QuotesActivity.class);
				// Rows are indexed in the filtered list, so the row is mapped back to its index in
				// the full list.
				in.putExtra("position", adapter.getSelectedIndex(position));
				if (getIntent().hasExtra("categoryId")) {
					int id = getIntent().getIntExtra("categoryId", 1);
					in.putExtra("categoryId", id);
				} else {
					in.putExtra("quotes", true);
				}
				startActivity(in);
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (loadAsync != null && loadAsync.getStatus() != AsyncTask.Status.FINISHED) {
			loadAsync.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.search_list, menu);

		// Set up the search view from the action bar item
		final MenuItem item = menu.findItem(R.id.action_search);
		if (item != null) {
			searchView = (ArrayAdapterSearchView) MenuItemCompat.getActionView(item);

			searchView.getSearchAutoComplete().setHint("Search Quotes");
			// A drop-down height of 0 hides the suggestion list; the matching happens in the list
			// itself through the filter.
			searchView.getSearchAutoComplete().setDropDownHeight(0);
			searchView.getSearchAutoComplete()
					.setDropDownBackgroundDrawable(
							getResources().getDrawable(
									R.drawable.actionbar_background));
			searchView
					.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
						@Override
						public boolean onQueryTextSubmit(String query) {
							return false;
						}

						@Override
						public boolean onQueryTextChange(String newText) {
							// Each change of the query text filters the list again, and an empty
							// query restores the full list.
							if (newText != null && adapter != null) {
								adapter.getFilter().filter(
										newText);
							}
							return true;
						}
					});
		}
		return true;
	}

	private class QuotesAdapter extends ArrayAdapter<Quotes> implements
			SectionIndexer, Filterable {
		/**
		 * "#" followed by A to Z gives 27 sections; section 0 stands for labels that begin with a
		 * digit.
		 */
		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		/**
		 * A copy of the full list that stays unchanged while filtering, used both as the filter
		 * source and for mapping rows back to indexes.
		 */
		private List<Quotes> originalData = new ArrayList<Quotes>();
		private ItemFilter mFilter = new ItemFilter();
		private final LayoutInflater inflater;
		private List<Quotes> filteredData;

		private class ViewHolder {
			private final TextView tvTitle;
			private final TextView tvSubTitle;

			ViewHolder(View v) {
				tvTitle = (TextView) v.findViewById(R.id.textQuotes);
				tvSubTitle = (TextView) v.findViewById(R.id.textCategoryName);
			}

		}

		public QuotesAdapter(Context context, int resource, List<Quotes> data) {
			super(context, resource, data);
			this.inflater = getLayoutInflater();
			originalData.clear();
			originalData.addAll(data);
			filteredData = data;
		}

		/**
		 * Searches the full list by id in a linear scan. For example, if filtered row 1 holds the
		 * quote at index 37, the result is 37; if no id matches, the filtered position is returned
		 * unchanged.
		 */
		public int getSelectedIndex(int position) {
			String id = filteredData.get(position).getId();
			int i = 0;
			for (Quotes item : originalData) {

				if (item.getId().equals(id)) {
					return i;
				}
				i++;
			}
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			View v = convertView;
			if (v == null) {
				v = inflater.inflate(R.layout.row_quotes_list_item, parent,
						false);
				viewHolder = new ViewHolder(v);
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}

			viewHolder.tvTitle.setText(filteredData.get(position).getQuotes());
			viewHolder.tvSubTitle.setText(filteredData.get(position)
					.getCategoryName());

			return v;
		}

		@Override
		public int getCount() {
			return filteredData.size();
		}

		@Override
		public int getPositionForSection(int section) {
			// Searches from the requested section back toward section 0 and returns the first row
			// whose quote starts with that section's letter. For example, with no "C" quotes but a
			// "B" quote at row 5, section 3 returns 5. Section 0 matches the digits 0 to 9, and 0
			// is returned when nothing matches.
			for (int i = section; i >= 0; i--) {
				for (int j = 0; j < getCount(); j++) {
					if (i == 0) {
						for (int k = 0; k <= 9; k++) {
							if (StringMatcher.match(
									String.valueOf(getLabel(j).charAt(0)),
									String.valueOf(k)))
								return j;
						}
					} else {
						if (StringMatcher
								.match(String.valueOf(getLabel(j).charAt(0)),
										String.valueOf(mSections.charAt(i))))
							return j;
					}
				}
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Every position reports section 0.
			return 0;
		}

		@Override
		public Object[] getSections() {
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++)
				sections[i] = String.valueOf(mSections.charAt(i));
			return sections;
		}

		public String getLabel(int position) {
			return filteredData.get(position).getQuotes();
		}

		@Override
		public Filter getFilter() {
			return mFilter;
		}

		private class ItemFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				if (constraint == null || constraint.length() == 0) {
					results.values = originalData;
					results.count = originalData.size();
				} else {
					String filterString = constraint.toString().toLowerCase();
					List<Quotes> list = originalData;
					int count = list.size();
					final ArrayList<Quotes> nlist = new ArrayList<Quotes>(
							count);
					Quotes filterableQuote;
					for (int i = 0; i < count; i++) {
						filterableQuote = list.get(i);
						if ((filterableQuote.getQuotes()+filterableQuote.getCategoryName()).toLowerCase().contains(filterString)) {
							nlist.add(filterableQuote);
						}
					}
					results.values = nlist;
					results.count = nlist.size();
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				if (results == null || results.values == null)
					return;
				// Runs on the UI thread. Null results are ignored, and otherwise the filtered list
				// is replaced and the view refreshed.
				filteredData = (ArrayList<Quotes>) results.values;
				notifyDataSetChanged();
			}

		}
	}

}
