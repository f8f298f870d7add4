package com.renletro.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the application's SQLite database, creating the file when it is missing.
 */
public class DatabaseManager {
	private static final DatabaseManager instance = new DatabaseManager();
	private SQLiteDatabase database;

	private DatabaseManager() {
	}

	public static DatabaseManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		if (database != null) {
			database.close();
		}
		database = context.openOrCreateDatabase("pos.db", Context.MODE_PRIVATE, null);
	}
}
