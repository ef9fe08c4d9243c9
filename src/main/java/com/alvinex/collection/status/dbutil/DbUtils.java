/*
 * Reads and updates the quotes and categories tables through DatabaseHelper. Each query or update
 * creates a helper and calls createDataBase before openDataBase, then closes the database again,
 * so no connection is kept between calls. Quote rows are mapped column by column into Quotes
 * objects, and lists may then be shuffled or sorted by text with SortComparator. Errors are caught
 * inside each method, which then returns the rows gathered so far or false.
 */
package com.alvinex.collection.status.dbutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alvinex.collection.status.model.CategoryItem;
import com.alvinex.collection.status.model.Quotes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DbUtils {

	private Context context;

	public DbUtils(Context context) {

		this.context = context;
	}

	/**
	 * Selection modes for getAllQuotes. The number in each constant is what the switch there
	 * matches on, so the numbers must stay unique and in step with its cases.
	 */
	public enum QUOTES_SELECTION {

		ALL(1), SUFFLE(2), SORTED(3), FAVOURITE(4), FAVOURITE_SORTED(5);

		final int type;

		QUOTES_SELECTION(int type) {
			this.type = type;

		}

		int getType() {
			return type;

		}

	}

	/**
	 * Toggles the favourite flag of the quote's row: a quote now marked favourite is written as 0,
	 * otherwise as 1. Returns true only if a row changed. A non-numeric id or any database error
	 * yields false.
	 */
	public boolean addToFavourite(Quotes quotes) {

		DatabaseHelper dbHelper = new DatabaseHelper(context);
		boolean isUpdated = false;
		try {

			int rowId = Integer.parseInt(quotes.getId());

			dbHelper.createDataBase();
			SQLiteDatabase myDataBase = DatabaseHelper.openDataBase();

			ContentValues cv = new ContentValues();
			cv.put("favourite", (quotes.isFavourite() ? 0 : 1));
			int i = myDataBase.update("quotes", cv, "_id" + "=" + rowId, null);

			DatabaseHelper.closedatabase();

			isUpdated = (i > 0);
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			DatabaseHelper.closedatabase();
		}
		return isUpdated;
	}

	/**
	 * Loads every row of categories, reading column 1 as id, column 2 as name and column 3 as
	 * count. Rows with a negative count, e.g. -1, are left out. Any exception ends the read and
	 * returns the items gathered so far.
	 */
	public List<CategoryItem> getCategories() {
		List<CategoryItem> data = new ArrayList<CategoryItem>();
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		try {

			dbHelper.createDataBase();
			SQLiteDatabase myDataBase = DatabaseHelper.openDataBase();
			String query = "select * from categories";

			Cursor cur = myDataBase.rawQuery(query, null);
			if (cur.getCount() > 0) {

				cur.moveToFirst();

				for (int i = 0; i < cur.getCount(); i++) {
					 int count=cur.getInt(3);
					 if(count>=0)
					 {
					CategoryItem item = new CategoryItem(cur.getInt(1), cur
							.getString(2), cur.getInt(3));
					data.add(item);
					 }
					cur.moveToNext();

				}

			}
			cur.close();
			myDataBase.close();

		} catch (Exception e) {

		}
		return data;
	}

	/**
	 * @param type
	 *        ALL = All Quotes
	 *        SUFFLE = Suffled List
	 *        SORTED = Sorted List
	 *        FAVOURITE = Favourite
	 *        FAVOURITE_SORTED = Favourite Sorted
	 *        
	 * @return List
	 */

	public List<Quotes> getAllQuotes(QUOTES_SELECTION type) {
		List<Quotes> quotes = null;
		// Every constant has a case here, so the result always comes from getQuotes and is never
		// null. Favourites are rows whose favourite column is 1.
		switch (type.getType()) {

		case 1:
			quotes = getQuotes("select * from quotes");
			break;
		case 2:
			quotes = getQuotes("select * from quotes");
			Collections.shuffle(quotes);
			break;
		case 3:
			quotes = getQuotes("select * from quotes");
			Collections.sort(quotes, new SortComparator());
			break;
		case 4:

			quotes = getQuotes("select * from quotes where favourite=1");

			break;
		case 5:

			quotes = getQuotes("select * from quotes where favourite=1");

			if (quotes != null && quotes.size() > 0) {
				Collections.sort(quotes, new SortComparator());
			}

			break;

		}

		return quotes;

	}

	/**
	 * Maps each row: column 0 is the id, 2 the category name, 3 the quote text, and 4 the
	 * favourite flag, which is true only for 1. If a row throws, e.g. on a non-numeric flag, the
	 * rows read before it are returned.
	 */
	private List<Quotes> getQuotes(String query) {
		List<Quotes> quotes = new ArrayList<Quotes>();
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		try {

			dbHelper.createDataBase();
			SQLiteDatabase myDataBase = DatabaseHelper.openDataBase();

			Cursor cur = myDataBase.rawQuery(query, null);
			if (cur.getCount() > 0) {

				cur.moveToFirst();

				for (int i = 0; i < cur.getCount(); i++) {

					Quotes item = new Quotes();
					item.setId(cur.getString(0));
					item.setQuotes(Utils.get(cur.getString(3)));
					item.setCategoryName(Utils.get(cur.getString(2)));
					item.setFavourite((Integer.parseInt(cur.getString(4)) == 1));
					quotes.add(item);
					cur.moveToNext();

				}

			}
			cur.close();
			myDataBase.close();
			Log.e("size", "" + quotes.size());
			DatabaseHelper.closedatabase();
		} catch (Exception e) {
			return quotes;
		} finally {
			DatabaseHelper.closedatabase();
		}
		return quotes;
	}

	/**
	 * Returns the quotes whose categoryId equals catId, sorted by text ignoring case. An unknown
	 * id gives an empty list.
	 */
	public List<Quotes> getQuotesByCategoryID(int catId) {
		List<Quotes> quotes = new ArrayList<Quotes>();
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		try {

			dbHelper.createDataBase();
			SQLiteDatabase myDataBase = DatabaseHelper.openDataBase();

			Cursor cur = myDataBase
					.rawQuery("select * from quotes where categoryId="+catId, null);
			if (cur.getCount() > 0) {

				cur.moveToFirst();

				for (int i = 0; i < cur.getCount(); i++) {

					Quotes item = new Quotes();
					item.setId(cur.getString(0));
					item.setQuotes(Utils.get(cur.getString(3)));
					item.setCategoryName(Utils.get(cur.getString(2)));
					item.setFavourite((Integer.parseInt(cur.getString(4)) == 1));
					quotes.add(item);
					cur.moveToNext();

				}

			}
			cur.close();
			myDataBase.close();

			if (quotes != null && quotes.size() > 0) {
				Collections.sort(quotes, new SortComparator());
			}
			DatabaseHelper.closedatabase();
		} catch (Exception e) {

			return quotes;
		} finally {
			DatabaseHelper.closedatabase();
		}
		return quotes;
	}
}
