/*
 * Exercises the list screens reached from the dashboard: all quotes, categories, favourites,
 * search filtering and the section index. Rows are compared as "text|category" strings on both
 * sides. quoteRows builds them from the screen, and expected builds them from DbUtilsTest.SORTED
 * and CATEGORY, so both use the same sorted order.
 */
package com.alvinex.collection.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.alvinex.collection.status.dbutil.DatabaseHelper;
import com.alvinex.collection.status.widget.ArrayAdapterSearchView;
import com.alvinex.collection.status.widget.IndexableListView;
import com.alvinex.collection.status.widget.StringMatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The lists, their search and their sections, each opened from the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	/** the categories of DbUtilsTest.SORTED */
	static final List<String> CATEGORY = Arrays.asList("9 to 5", "friendship", "9 to 5", "Hope",
			"Life", "friendship", "Hope", "Life", "Hope", "Life", "friendship", "9 to 5");

	/**
	 * Launches the dashboard, clicks the labelled button and returns the activity that the click
	 * started.
	 */
	static Activity open(String button) throws Exception {
		Activity dashboard = DashboardTest.launch();
		Screens.click(DashboardTest.button(dashboard, button));
		return Screens.follow(dashboard);
	}

	static ListView list(Activity activity) {
		// Every list screen uses this one id, whatever it shows.
		return (ListView) activity.findViewById(R.id.listCategories);
	}

	static List<String> quoteRows(Activity activity) {
		return Screens.rows(list(activity), R.id.textQuotes, R.id.textCategoryName);
	}

	/**
	 * For example, expected(3, 6, 8) gives the three Hope quotes, each followed by "|Hope".
	 */
	static List<String> expected(int... indexes) {
		List<String> rows = new ArrayList<String>();
		for (int i : indexes)
			rows.add(DbUtilsTest.SORTED.get(i) + "|" + CATEGORY.get(i));
		return rows;
	}

	static void search(Activity activity, String query) {
		// false sets the query without submitting it; the idle lets filtering finish before the
		// rows are read.
		Screens.find(activity.getWindow().getDecorView(), ArrayAdapterSearchView.class).setQuery(query, false);
		Screens.idle();
	}

	@Test
	public void allQuotesSortedWithTheirCategory() throws Exception {
		QuotesListActivity all = (QuotesListActivity) open("Quotes");
		assertEquals("All Quotes", all.getSupportActionBar().getTitle());
		assertTrue(list(all) instanceof IndexableListView);
		assertEquals(expected(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11), quoteRows(all));
	}

	@Test
	public void categoriesSearchAndOpen() throws Exception {
		CategoriesActivity categories = (CategoriesActivity) open("Categories");
		assertEquals("Categories", categories.getSupportActionBar().getTitle());
		ListView list = list(categories);
		// Sorted ignoring case, so friendship sits between 9 to 5 and Hope, unlike the database
		// order that getCategories returns.
		assertEquals(Arrays.asList("9 to 5|3", "friendship|3", "Hope|3", "Life|3"),
				Screens.rows(list, R.id.textCategoryName, R.id.textCounts));

		// Matching ignores case, so HO finds Hope.
		search(categories, "HO");
		assertEquals(Arrays.asList("Hope|3"), Screens.rows(list, R.id.textCategoryName, R.id.textCounts));
		shadowOf(list).performItemClick(0);
		Intent intent = shadowOf(categories).peekNextStartedActivity();
		// Filtered row 0 still carries Hope's id, 4.
		assertEquals(4, intent.getIntExtra("categoryId", 0));

		Activity hope = Screens.follow(categories);
		assertEquals("Hope", ((QuotesListActivity) hope).getSupportActionBar().getTitle());
		assertEquals(expected(3, 6, 8), quoteRows(hope));
	}

	@Test
	public void favouritesAndTheirEmptyView() throws Exception {
		Activity favourites = open("Favourites");
		assertEquals(expected(4, 10), quoteRows(favourites));
		assertEquals(View.GONE, favourites.findViewById(R.id.empty).getVisibility());

		// Clears every favourite flag directly in the database. createDataBase does nothing to the
		// existing file, but constructing the helper sets the path that openDataBase needs.
		new DatabaseHelper(favourites).createDataBase();
		DatabaseHelper.openDataBase().execSQL("update quotes set favourite = ?", new Object[] { 0 });
		DatabaseHelper.closedatabase();
		Activity none = open("Favourites");
		assertEquals(View.VISIBLE, none.findViewById(R.id.empty).getVisibility());
		// The empty view shows only once loading has finished and the progress bar is hidden.
		assertEquals(View.GONE, none.findViewById(R.id.progressBar).getVisibility());
		assertEquals(0, quoteRows(none).size());
	}

	@Test
	public void searchFiltersOnTextAndCategoryAndOpensTheUnfilteredIndex() throws Exception {
		Activity all = open("Quotes");
		ArrayAdapterSearchView searchView = Screens.find(all.getWindow().getDecorView(), ArrayAdapterSearchView.class);
		assertEquals("Search Quotes", searchView.getSearchAutoComplete().getHint());
		search(all, "9 to");
		// "9 to" matches the category name, not only quote text, which gives rows 0, 2 and 11.
		assertEquals(expected(0, 2, 11), quoteRows(all));

		shadowOf(list(all)).performItemClick(1);
		Intent quote = shadowOf(all).getNextStartedActivity();
		assertEquals(QuotesActivity.class.getName(), quote.getComponent().getClassName());
		// Filtered row 1 is SORTED index 2, and the position sent is that unfiltered index.
		assertEquals(2, quote.getIntExtra("position", -1));
		assertTrue(quote.getBooleanExtra("quotes", false));

		search(all, "");
		// Clearing the query restores all 12 rows.
		assertEquals(12, quoteRows(all).size());
	}

	@Test
	public void sectionsFallBackToAnEarlierLetter() throws Exception {
		SectionIndexer quotes = (SectionIndexer) list(open("Quotes")).getAdapter();
		// The quotes index puts # before A, so C is section 3 and D is section 4. No quote starts
		// with C, so it takes the row of the nearest earlier letter with a match, A at row 1; D
		// finds row 2.
		assertEquals("#", quotes.getSections()[0]);
		assertEquals("'#' is a leading digit", 0, quotes.getPositionForSection(0));
		assertEquals("C falls back to A", 1, quotes.getPositionForSection(3));
		assertEquals(2, quotes.getPositionForSection(4));

		SectionIndexer categories = (SectionIndexer) list(open("Categories")).getAdapter();
		// The categories index starts at A, so L is section 11 and K is section 10. K falls back
		// to Hope's row 2, and A, with no match and no earlier letter, gives 0.
		assertEquals("L", categories.getSections()[11]);
		assertEquals(3, categories.getPositionForSection(11));
		assertEquals("K falls back to H", 2, categories.getPositionForSection(10));
		assertEquals("nothing matches", 0, categories.getPositionForSection(0));

		assertTrue("an empty search matches", StringMatcher.match("Hope", ""));
		assertTrue(StringMatcher.match("", ""));
	}
}
