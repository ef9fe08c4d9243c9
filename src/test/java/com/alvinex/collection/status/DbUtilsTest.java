/*
 * Runs DbUtils against the shipped quotes database. It covers the category list and counts, each
 * QUOTES_SELECTION mode, and category queries. It also covers the favourite toggle, including that
 * the change persists through a fresh DbUtils and fails on an unknown id.
 */
package com.alvinex.collection.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvinex.collection.status.dbutil.DbUtils;
import com.alvinex.collection.status.dbutil.DbUtils.QUOTES_SELECTION;
import com.alvinex.collection.status.model.CategoryItem;
import com.alvinex.collection.status.model.Quotes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The shipped database as DbUtils reads and writes it. */
@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {

	/**
	 * This order ignores case and puts the digit-led quote first, so lowercase quotes such as the
	 * hope one fall among the capitals. Other tests refer to quotes by their index here: 4 and 10
	 * are the shipped favourites, and 3, 6 and 8 are the Hope category.
	 */
	static final List<String> SORTED = Arrays.asList(
			"5 minutes of planning saves an hour of fixing.",
			"A friend is someone who remembers the song you forgot.",
			"Do the hard task first, while the coffee is still warm.",
			"Even the longest night has a clock that ticks toward morning.",
			"Every sunrise is a fresh page, so write something kind on it.",
			"Good friends make ordinary evenings feel like holidays.",
			"hope is the window you leave open during a storm.",
			"Life is a long walk, so choose good shoes and better company.",
			"Plant a seed today and let tomorrow surprise you.",
			"small steps still leave footprints.",
			"true friends argue about the map, never about the journey.",
			"Work is lighter when the team laughs together.");

	private final DbUtils db = new DbUtils(RuntimeEnvironment.getApplication());

	static List<String> texts(List<Quotes> quotes) {
		List<String> texts = new ArrayList<String>();
		for (Quotes q : quotes)
			texts.add(q.getQuotes());
		return texts;
	}

	@Test
	public void categoriesLeaveOutANegativeCount() {
		List<String> names = new ArrayList<String>();
		for (CategoryItem c : db.getCategories()) {
			names.add(c.categoryName + " " + c.count);
			// Each listed count must equal the number of quotes the category query returns.
			assertEquals(c.count, db.getQuotesByCategoryID(c.categoryId).size());
		}
		// Exactly these four, in the order getCategories returns them, which is not alphabetical.
		assertEquals(Arrays.asList("Life 3", "friendship 3", "9 to 5 3", "Hope 3"), names);
	}

	@Test
	public void eachSelection() {
		// ALL and SUFFLE are compared as sets, since only SORTED and FAVOURITE_SORTED promise an
		// order.
		List<String> all = texts(db.getAllQuotes(QUOTES_SELECTION.ALL));
		assertEquals(SORTED.size(), all.size());
		assertEquals(new HashSet<String>(SORTED), new HashSet<String>(all));
		assertEquals(SORTED, texts(db.getAllQuotes(QUOTES_SELECTION.SORTED)));
		List<String> shuffled = texts(db.getAllQuotes(QUOTES_SELECTION.SUFFLE));
		assertEquals(new HashSet<String>(SORTED), new HashSet<String>(shuffled));

		List<Quotes> favourites = db.getAllQuotes(QUOTES_SELECTION.FAVOURITE);
		for (Quotes q : favourites)
			assertTrue(q.isFavourite());
		List<String> favouriteTexts = Arrays.asList(SORTED.get(4), SORTED.get(10));
		assertEquals(new HashSet<String>(favouriteTexts), new HashSet<String>(texts(favourites)));
		assertEquals(favouriteTexts, texts(db.getAllQuotes(QUOTES_SELECTION.FAVOURITE_SORTED)));
	}

	@Test
	public void aCategoryComesSortedWithItsName() {
		List<Quotes> hope = db.getQuotesByCategoryID(4);
		assertEquals(Arrays.asList(SORTED.get(3), SORTED.get(6), SORTED.get(8)), texts(hope));
		for (Quotes q : hope)
			assertEquals("Hope", q.getCategoryName());
	}

	@Test
	public void addToFavouriteFlipsTheStoredFlag() {
		Quotes quote = db.getQuotesByCategoryID(3).get(0);
		assertFalse(quote.isFavourite());
		assertTrue(db.addToFavourite(quote));
		DbUtils later = new DbUtils(RuntimeEnvironment.getApplication());
		// A fresh DbUtils reads the flag back, so the write reached the database. The count
		// becomes 3: the two shipped favourites plus this one.
		assertTrue(later.getQuotesByCategoryID(3).get(0).isFavourite());
		assertEquals(3, later.getAllQuotes(QUOTES_SELECTION.FAVOURITE).size());

		// addToFavourite acts on the object's own flag, not the stored one: once that flag is set
		// to true, the same call clears the stored flag.
		quote.setFavourite(true);
		assertTrue(later.addToFavourite(quote));
		assertFalse(db.getQuotesByCategoryID(3).get(0).isFavourite());

		// No row has this id, so nothing is updated and the call returns false.
		quote.setId("x7");
		assertFalse(db.addToFavourite(quote));
	}
}
