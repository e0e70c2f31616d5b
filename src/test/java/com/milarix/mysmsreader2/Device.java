/*
 * Tests call setUp before adding data: it registers the SMS and contacts providers under their
 * authorities, with query overrides that record each returned cursor. The add methods then insert
 * rows through the application's ContentResolver, which reaches those providers.
 */
package com.milarix.mysmsreader2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.android.providers.contacts.ContactsProvider;
import com.android.providers.telephony.SmsProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ContentProviderController;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's part in the tests: its SMS and contacts providers, registered as the system would
 * and filled by the test.
 */
final class Device {
	/** Every cursor that the providers have answered with, so that a test can see each one closed. */
	static final List<Cursor> cursors = new ArrayList<>();

	static void setUp() {
		// The list is static, so cursors recorded in an earlier test are dropped before the new
		// providers are registered.
		cursors.clear();
		ContentProviderController.of(new SmsProvider() {
			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
				return answered(super.query(uri, projection, selection, selectionArgs, sortOrder));
			}
		}).create("sms");
		ContentProviderController.of(new ContactsProvider() {
			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
				return answered(super.query(uri, projection, selection, selectionArgs, sortOrder));
			}
		}).create(ContactsContract.AUTHORITY);
	}

	private static Cursor answered(Cursor cursor) {
		// The cursor is handed on unchanged; the list only keeps a reference so that a test can
		// later check isClosed.
		cursors.add(cursor);
		return cursor;
	}

	/**
	 * One row per call; messages with the same threadId form one conversation, and the tests pass
	 * date to new Date, so it is in milliseconds.
	 */
	static void addSms(int threadId, String address, String body, long date) {
		ContentValues values = new ContentValues();
		values.put("thread_id", threadId);
		values.put("address", address);
		values.put("body", body);
		values.put("date", date);
		resolver().insert(Uri.parse("content://sms"), values);
	}

	/**
	 * Name and number go in as two data rows that share contactId, which is what ties the number
	 * to the name; a null photo adds no photo row.
	 */
	static void addContact(long contactId, String name, String number, byte[] photo) {
		addData(contactId, StructuredName.CONTENT_ITEM_TYPE, name);
		addData(contactId, Phone.CONTENT_ITEM_TYPE, number);
		if (photo != null) {
			ContentValues values = new ContentValues();
			values.put(ContactsContract.Data.CONTACT_ID, contactId);
			values.put(ContactsContract.Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
			values.put(Photo.PHOTO, photo);
			resolver().insert(ContactsContract.Data.CONTENT_URI, values);
		}
	}

	private static void addData(long contactId, String mimetype, String data1) {
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Data.CONTACT_ID, contactId);
		values.put(ContactsContract.Data.MIMETYPE, mimetype);
		values.put(ContactsContract.Data.DATA1, data1);
		resolver().insert(ContactsContract.Data.CONTENT_URI, values);
	}

	private static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}
}
