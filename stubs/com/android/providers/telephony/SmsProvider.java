/*
 * Stand-in for the device's SMS content provider (content://sms), which Robolectric lacks: the
 * messages are kept in SQLite and answered newest first, as the device answers. The start and
 * the tests register it the way the system would; the app's manifest does not.
 */
package com.android.providers.telephony;

import android.database.Cursor;
import android.net.Uri;

import com.android.providers.SqliteProvider;

public class SmsProvider extends SqliteProvider {
	public SmsProvider() {
		super("sms", "_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, body TEXT, date INTEGER");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Any path, sms/inbox too, gives every message.
		return database.query(table, projection, selection, selectionArgs, null, null,
				sortOrder == null ? "date DESC" : sortOrder);
	}
}
