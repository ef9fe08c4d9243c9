/*
 * Shows the category list. A background task loads the categories from the database and sorts
 * them. A section-indexed adapter then fills a fast-scroll list, or an empty view appears when
 * nothing was loaded. Typing in the action-bar search filters rows by a case-insensitive substring
 * of the name, and tapping a row opens the quote list for that category. The adapter holds
 * originalData, a copy of everything loaded, and data, the list currently shown, which the filter
 * replaces.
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
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alvinex.collection.status.dbutil.CatSortComparator;
import com.alvinex.collection.status.dbutil.DbUtils;
import com.alvinex.collection.status.model.CategoryItem;
import com.alvinex.collection.status.widget.ArrayAdapterSearchView;
import com.alvinex.collection.status.widget.IndexableListView;
import com.alvinex.collection.status.widget.StringMatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CategoriesActivity extends BaseActivity {

	private ProgressBar progressBar;

	private CategoryAdapter adapter;

	private LoadCategoryList loadAsync;

	private IndexableListView listCategories;

	private ArrayAdapterSearchView searchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list);

		// The title is set only when the launching intent carries it; otherwise nothing is set
		// here.
		if (getIntent().hasExtra("category")) {
			String titleBar = getIntent().getStringExtra("category");
			setTitleBar(titleBar);
		}

		listCategories = (IndexableListView) findViewById(R.id.listCategories);
		listCategories.setFastScrollEnabled(true);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		// Loading starts before any adapter exists, so adapter stays null until onPostExecute; the
		// query listener checks for null for this reason.
		loadAsync = new LoadCategoryList();
		loadAsync.execute();

		listCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// position is in the filtered list. getSelectedIndex maps it back to the
				// unfiltered item by categoryId.
				CategoryItem item = adapter.getSelectedIndex(position);

				Intent in = new Intent(CategoriesActivity.this,
						QuotesListActivity.class);
				in.putExtra("categoryId", item.categoryId);
				in.putExtra("category", item.categoryName);
				startActivity(in);
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Cancelling an unfinished load means onPostExecute does not run, so the views of a
		// destroyed activity are not touched.
		if (loadAsync != null && loadAsync.getStatus() != AsyncTask.Status.FINISHED) {
			loadAsync.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.search_list, menu);

		MenuItem searchViewItem = menu.findItem(R.id.action_search);

		if (searchViewItem != null) {
			searchView = (ArrayAdapterSearchView) MenuItemCompat
					.getActionView(searchViewItem);

			searchView.getSearchAutoComplete().setHint("Search Category");

			// A zero drop-down height keeps suggestions hidden, so matches appear only through the
			// filtered list.
			searchView.getSearchAutoComplete().setDropDownHeight(0);
			searchView.getSearchAutoComplete().setDropDownBackgroundDrawable(
					getResources().getDrawable(R.drawable.actionbar_background));

			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

				@Override
				public boolean onQueryTextSubmit(String query) {
					return false;
				}

				@Override
				public boolean onQueryTextChange(String newText) {
					// Every change reruns the filter, including clearing the text, and an empty
					// query restores the full list.
					if (newText != null && adapter != null) {
						adapter.getFilter().filter(newText);
					}
					return true;
				}

			});
		}

		return true;
	}

	private class CategoryAdapter extends ArrayAdapter<CategoryItem> implements
			SectionIndexer {

		/**
		 * Letters for the fast-scroll index; each character is one section.
		 */
		private String mSections = "ABCDEFGHIJKLMNOPQRSTUVW";

		private List<CategoryItem> originalData = new ArrayList<CategoryItem>();

		private ItemFilter mFilter = new ItemFilter();

		private final LayoutInflater inflater;
		private List<CategoryItem> data;

		public CategoryAdapter(Context context, int textViewResourceId,
				List<CategoryItem> resource) {
			super(context, textViewResourceId, resource);

			inflater = CategoriesActivity.this.getLayoutInflater();

			originalData.clear();
			originalData.addAll(resource);
			data = resource;
		}

		@Override
		public Filter getFilter() {
			return mFilter;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		/**
		 * Maps a position in the shown, possibly filtered, list to the first item in originalData
		 * with the same categoryId. If none matches, it falls back to getItem, which reads the
		 * list passed to the constructor.
		 */
		public CategoryItem getSelectedIndex(int position) {
			int id = data.get(position).categoryId;
			for (CategoryItem ci : originalData) {
				if (ci.categoryId == id)
					return ci;
			}

			return getItem(position);
		}

		/**
		 * Walks from the requested letter back toward A and returns the first row whose name's
		 * first character matches, using StringMatcher. For example, if no name starts with C,
		 * section C jumps to the first B row. It returns 0 when nothing matches.
		 */
		@Override
		public int getPositionForSection(int sectionIndex) {
			for (int i = sectionIndex; i >= 0; i--) {
				for (int j = 0; j < getCount(); j++) {

					if (StringMatcher.match(
							String.valueOf(getLabel(j).charAt(0)),
							String.valueOf(mSections.charAt(i)))) {
						return j;
					}
				}
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			return position;
		}

		@Override
		public Object[] getSections() {
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++) {
				sections[i] = String.valueOf(mSections.charAt(i));
			}
			return sections;
		}

		public String getLabel(int position) {
			return data.get(position).categoryName;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			Holder h = null;
			// A row is inflated only when there is no view to recycle, and its Holder is stored as
			// the tag so recycled rows reuse the cached TextViews.
			if (v == null) {
				v = inflater.inflate(R.layout.row_categories_list_item, parent,
						false);
				h = new Holder(v);
				v.setTag(h);
			} else
				h = (Holder) v.getTag();

			if (h != null) {
				h.tvTitle.setText(data.get(position).categoryName);
				if (h.tvSubTitle != null)
					h.tvSubTitle.setText(String
							.valueOf(data.get(position).count));
			}
			return v;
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

					List<CategoryItem> list = originalData;

					int count = list.size();
					final ArrayList<CategoryItem> nlist = new ArrayList<CategoryItem>(
							count);

					CategoryItem filterableCategory;

					for (int i = 0; i < count; i++) {
						filterableCategory = list.get(i);
						if (filterableCategory.categoryName.toLowerCase().contains(
								filterString)) {
							nlist.add(filterableCategory);
						}
					}

					results.values = nlist;
					results.count = nlist.size();
				}
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Replacing data and notifying makes getCount and getView use the new list.
				if (results != null && results.values != null) {
					data = (ArrayList<CategoryItem>) results.values;
					notifyDataSetChanged();
				}
			}
		}
	}

	private static class Holder {
		private final TextView tvTitle;
		private final TextView tvSubTitle;

		Holder(View v) {
			tvTitle = (TextView) v.findViewById(R.id.textCategoryName);
			tvSubTitle = (TextView) v.findViewById(R.id.textCounts);
		}
	}

	private class LoadCategoryList extends
			AsyncTask<Void, Integer, Boolean> {

		List<CategoryItem> items;

		/**
		 * The database read and the sort run on a background thread. The Boolean result is always
		 * null, and onPostExecute does not use it.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			DbUtils db = new DbUtils(CategoriesActivity.this);
			items = db.getCategories();
			Collections.sort(items, new CatSortComparator());
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			if (items != null && items.size() > 0) {
				adapter = new CategoryAdapter(CategoriesActivity.this,
						R.layout.row_categories_list_item, items);
				listCategories.setAdapter(adapter);
				// The search view receives the adapter here only if the options menu already
				// exists.
				if (searchView != null)
					searchView.setAdapter(adapter);
			} else {
				// A null or empty result shows the empty view and leaves adapter null.
				findViewById(R.id.empty).setVisibility(View.VISIBLE);
			}
		}
	}

}
