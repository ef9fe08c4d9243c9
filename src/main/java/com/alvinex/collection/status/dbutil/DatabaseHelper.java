/*
 * createDataBase must run before openDataBase can find a file. A DatabaseHelper must also have
 * been constructed first, because only the constructor sets the static path. The connection is
 * static and shared by every caller: openDataBase replaces the held reference with a new
 * read-write connection, and closedatabase closes whichever one was opened last.
 */
package com.alvinex.collection.status.dbutil;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Makes the app's writable quotes database once, from the SQL script in assets, and holds the
 * connection that DbUtils opens and closes.
 */
public class DatabaseHelper {

	private static final String DB_NAME = "quotes.db";
	private static final String DB_SCRIPT = "quotes.sql";

	/**
	 * Static so the static open and close methods can reach it; every constructor call sets it to
	 * the same path.
	 */
	private static File dbFile;
	private static SQLiteDatabase myDataBase;

	private final Context context;

	public DatabaseHelper(Context context) {
		this.context = context;
		dbFile = context.getDatabasePath(DB_NAME);
	}

	/**
	 * Builds the database from the script when it does not exist yet; an existing one, with its
	 * favourites, is kept. The script runs on a temporary file that is renamed only when complete.
	 */
	public void createDataBase() throws IOException {
		// a class lock: each DbUtils call makes its own helper, on the main or a loader thread
		synchronized (DatabaseHelper.class) {
			if (dbFile.exists())
				return;
			// The databases directory may not exist yet on a fresh install.
			dbFile.getParentFile().mkdirs();
			File tmp = new File(dbFile.getPath() + ".tmp");
			// Removes a temporary file, and its journal files, left by a run that failed part way,
			// so the script always starts on an empty database.
			SQLiteDatabase.deleteDatabase(tmp);
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(tmp, null);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open(DB_SCRIPT), "UTF-8"));
			try {
				// One statement per line.
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.trim().length() > 0)
						db.execSQL(line);
				}
			} finally {
				reader.close();
				db.close();
			}
			// If any statement throws, this rename is never reached. dbFile then stays absent and
			// the next call rebuilds the database from the start.
			if (!tmp.renameTo(dbFile))
				throw new IOException("Cannot create " + dbFile);
		}
	}

	public static synchronized SQLiteDatabase openDataBase() {
		myDataBase = SQLiteDatabase.openDatabase(dbFile.getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		return myDataBase;
	}

	public static synchronized void closedatabase() {
		if (myDataBase != null && myDataBase.isOpen())
			myDataBase.close();
	}
}
