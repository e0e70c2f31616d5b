/*
 * Stand-in for the device's contacts provider (com.android.contacts), which Robolectric lacks:
 * its data rows (a contact's name, phone number and photo) are kept in SQLite; it answers a phone
 * lookup by exact number, queries on the data rows and the opening of a contact's photo. The
 * start and the tests register it the way the system would; the app's manifest does not.
 */
package com.android.providers.contacts;

import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.android.providers.SqliteProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ContactsProvider extends SqliteProvider {
	/**
	 * Data rows: contact_id, mimetype, data1 (the name or number) and data15 (the photo).
	 */
	public ContactsProvider() {
		super("data", "_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT, data1 TEXT, data15 BLOB");
	}

	/**
	 * phone_lookup/<number> gives each contact with that number (_id, display_name); any other
	 * path queries the data rows.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> path = uri.getPathSegments();
		if (path.get(0).equals("phone_lookup")) {
			// This ignores projection, selection and sort order; the device's lookup honours the
			// projection.
			return database.rawQuery("SELECT phone.contact_id AS _id, name.data1 AS display_name FROM data phone "
					+ "JOIN data name ON name.contact_id = phone.contact_id AND name.mimetype = ? "
					+ "WHERE phone.mimetype = ? AND phone.data1 = ?",
					new String[] { StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE, path.get(1) });
		}
		return database.query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}

	/**
	 * contacts/<id>/photo opens the photo of that contact.
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String contactId = uri.getPathSegments().get(1);
		Cursor cursor = database.query(table, new String[] { Photo.PHOTO }, "contact_id = ? AND mimetype = ?",
				new String[] { contactId, Photo.CONTENT_ITEM_TYPE }, null, null, null);
		try {
			if (!cursor.moveToFirst()) throw new FileNotFoundException(uri.toString());
			File file = new File(getContext().getCacheDir(), "photo" + contactId);
			FileOutputStream out = new FileOutputStream(file);
			out.write(cursor.getBlob(0));
			out.close();
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
		} catch (IOException e) {
			throw new FileNotFoundException(e.getMessage());
		} finally {
			cursor.close();
		}
	}
}
