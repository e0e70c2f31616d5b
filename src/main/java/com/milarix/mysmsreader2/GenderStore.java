package com.milarix.mysmsreader2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite store of the voice gender chosen for a sender's address; 
 * a gender of "1" means a male voice.
 */
public class GenderStore extends SQLiteOpenHelper {
	private SQLiteDatabase database;

	/**
	 * At version 1, onCreate runs only when the database file does not yet exist.
	 */
	public GenderStore(Context context) {
		super(context, "genders.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The primary key keeps at most one row per address.
		db.execSQL("CREATE TABLE genders (address TEXT PRIMARY KEY, gender TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Opens the database, creating it on the first call.
	 */
	public void open() {
		// Must run before queryGender, which otherwise reads a null database and throws.
		database = getWritableDatabase();
	}

	/**
	 * Returns the row of the given address: the address at column 0, 
	 * the gender at column 1.
	 */
	public Cursor queryGender(String address) {
		// The caller owns the returned cursor and must close it. An unknown address gives an empty
		// cursor.
		return database.query("genders", new String[] { "address", "gender" }, "address = ?",
				new String[] { address }, null, null, null);
	}
}
