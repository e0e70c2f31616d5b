package com.milarix.mysmsreader2.config_wizzard;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.milarix.mysmsreader2.ConversationLoadListener;
import com.milarix.mysmsreader2.ConversationMessage;
import com.milarix.mysmsreader2.MySMSApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.ListIterator;

/**
 * An asynchronous message task to supply the list of conversations to show to
 * the user. This is implemented as an AsyncTask that queries the SMS content
 * provider and builds the array list of conversation messages
 */
public class SmsLoaderTask extends AsyncTask<String, Void, String>  {
	
	/** Cursor for querying messages */
	private Cursor cursor;

	/** Cursor for querying photos */
	private Cursor photoCursor;
	
	/** Cursor for querying contact */
	private Cursor contactCursor;	

	/** Conversation messages to display */
	private ArrayList<ConversationMessage> messages;
	
	/** SMS:URI */
	private static final Uri SMS_URI = Uri.parse("content://sms");

	private Context context = null;

	private ArrayList<Integer> threadIds;

	private ConversationLoadListener callback;
	
	
	@Override
	protected String doInBackground(String... params) {
		// The params are passed through unread; the returned string only signals completion.
		return syncMessages(params);
	}

	@Override
	protected void onPostExecute(String result) { 
		deliverResults(result);
	}	
	
	/**
	 * Thread Load Task Constructor
	 */
	public SmsLoaderTask(Context context, ConversationLoadListener callback) {
		super();
		this.context = context;
		this.messages = new ArrayList<ConversationMessage>();
		
		this.threadIds = new ArrayList<Integer>();
		
		this.callback = callback;
		
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	 
	protected String syncMessages(String... params) {
		
		collectThreadIds();
		
		buildMessages();
		
		return "Executed";
	}
	
	

	/**
	 * Without READ_SMS this asks the current activity for permissions and leaves threadIds empty.
	 */
	public void collectThreadIds() {
		try {
			if (ContextCompat.checkSelfPermission(context,
					Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
				cursor = this.context.getContentResolver().query(SMS_URI,
						null,
						null,
						null,
						null);

				// Each thread ID is recorded once, in the order the provider returns messages.
				if (cursor != null) {
					// Read the first message
					if (cursor.moveToFirst()) {
						// Loop until the last message
						do {
							// Get the message thread ID
							int threadId = cursor.getInt(cursor
									.getColumnIndex("thread_id"));
							// Check to see if the thread ID already exists in
							// messages
							if (!threadIds.contains(threadId)) {
								threadIds.add(threadId);
							}
						}
						// Move to the next message
						while (cursor.moveToNext());
					}
				}
			} else {
				ActivityCompat
						.requestPermissions(((MySMSApplication) context).getCurrentActivity(),
								new String[] { Manifest.permission.RECEIVE_SMS,
										Manifest.permission.READ_CONTACTS,
										Manifest.permission.READ_SMS,
										Manifest.permission.RECEIVE_SMS },
								123);

			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Builds one entry per thread from the first row of the thread query, using the thread's
	 * address for the contact lookups.
	 */
	private void buildMessages() {
		try {
			
			ListIterator<Integer> it = threadIds.listIterator();
			while (it.hasNext()) {
				// Get the thread ID
				Integer threadId = it.next();
				
				// Build the URI to the SMS content provider
				cursor = this.context.getContentResolver().query(SMS_URI, null,"thread_id=" + threadId, null, null);
				
				// Read the first message in the thread
				if (cursor != null) {
					// A thread whose query returns no rows is skipped and adds no entry.
					if (cursor.moveToFirst()) {
						ConversationMessage newMessage = new ConversationMessage();
						
						// Read the phone number from the SMS database table
						String phoneNumber = cursor.getString(cursor.getColumnIndex("address"));
						// Set Contact ID
						newMessage.setId(lookupContactId(this.context, phoneNumber));
						// Read the contact name from the contacts content
						// provider
						String contactName = lookupContactName(this.context,
								phoneNumber);
						

						// Check to see if the SMS address is a contact
						if (contactName == null) {
							// Set the name the phone number
							newMessage.setAddress(phoneNumber);
						} else {
							// Set the name the contact name
							newMessage.setAddress(contactName);
						}

						// Read the contact photo
						Uri contactPhoto = lookupContactPhoto(this.context,
								phoneNumber);
						if (contactPhoto != null) {
							newMessage.setUri(contactPhoto);
						}

						// Set the message
						String message = cursor.getString(cursor
								.getColumnIndex("body"));
						newMessage.setBody(message);

						// Set the date
						String date = cursor.getString(cursor
								.getColumnIndex("date"));
						// The date column holds epoch milliseconds as text; a non-numeric value
						// throws NumberFormatException here.
						newMessage.setDate(new Date(Long.parseLong(date)));

						//add message
						messages.add(newMessage);
					}
					cursor.close();
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns 0 when the number matches no contact or when READ_CONTACTS is not granted.
	 */
	private int lookupContactId(Context context, String number) {

		int _id = 0;

		if (ContextCompat.checkSelfPermission(context,
				Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			String[] projection = new String[] { PhoneLookup.DISPLAY_NAME,
					PhoneLookup._ID, };

			// Uri.encode keeps characters such as '+' or '#' in the number from breaking the path.
			Uri contactUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(number));

			this.contactCursor = context.getContentResolver().query(contactUri, projection,
					null, null, null);

			if (this.contactCursor != null) {
				if (this.contactCursor.moveToFirst()) {
					_id = this.contactCursor.getInt(this.contactCursor
										.getColumnIndex(PhoneLookup._ID));
				}
				this.contactCursor.close();
			}

		} else {
			// Like collectThreadIds, asks the current activity, which the application knows.
			ActivityCompat.requestPermissions(((MySMSApplication) this.context).getCurrentActivity(),
					new String[] { Manifest.permission.READ_CONTACTS,
							Manifest.permission.READ_SMS,
							Manifest.permission.RECEIVE_SMS },
					111);
		}
		
		return _id;
	}

	/**
	 * Lookup a contact name by the SMS phone number. If the phone number is not
	 * a contact then this method will return null
	 * 
	 * @param context
	 *            Activity context
	 * @param number
	 *            Phone number
	 * @return String Contact name
	 */
	private String lookupContactName(Context context, String number) {
		// Set the name to null
		String name = null;

		if (ContextCompat.checkSelfPermission(this.context,
				Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) { // Check permission

			// Build the content provider URI for the phone number
			String[] projection = new String[] { PhoneLookup.DISPLAY_NAME,
					PhoneLookup._ID, };

			Uri contactUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(number));

			Cursor contactCursor = context.getContentResolver().query(contactUri, projection, null, null, null);

			if (contactCursor != null) {
				// Set the value to the display name if the cursor is not null
				if (contactCursor.moveToFirst())
					name = contactCursor.getString(contactCursor
							.getColumnIndex(PhoneLookup.DISPLAY_NAME));
				// Close the cursor
				contactCursor.close();
			}

		} else {
			ActivityCompat.requestPermissions(((MySMSApplication) this.context).getCurrentActivity(),
					new String[] { Manifest.permission.READ_CONTACTS,
							Manifest.permission.READ_SMS,
							Manifest.permission.RECEIVE_SMS },
					111);
		}

		return name;
	}

	/**
	 * Returns null when permission is missing or no photo row exists; the caller then leaves the
	 * message's URI unset.
	 */
	private Uri lookupContactPhoto(Context context, String number) {
		// Set the contact ID to null
		String contactId = null;

		if (ContextCompat.checkSelfPermission(this.context,
				Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

			String[] projection = new String[] { PhoneLookup.DISPLAY_NAME,
					PhoneLookup._ID, };

			Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(number));

			photoCursor = context.getContentResolver().query(uri, projection,
					null, null, null);

			if (photoCursor != null) {
				if (photoCursor.moveToFirst())
					contactId = photoCursor.getString(photoCursor
							.getColumnIndex(PhoneLookup._ID));
				
				photoCursor.close();
			}

			// contactId stays null when the lookup finds nothing; the query below then finds no
			// photo row, and null is returned.
			return findContactPhotoUri(context, contactId);

		} else {
			ActivityCompat.requestPermissions(((MySMSApplication) this.context).getCurrentActivity(),
					new String[] { Manifest.permission.READ_CONTACTS,
							Manifest.permission.READ_SMS,
							Manifest.permission.RECEIVE_SMS },
					111);

		}

		return null;
	}

	/**
	 * Builds the photo URI from the contact ID, but only after confirming a photo data row exists
	 * for that contact.
	 */
	private Uri findContactPhotoUri(Context context, String contactId) {
		try {
			// Set the SQL statement
			String select = Data.CONTACT_ID + "=" + contactId + " AND "
					+ Data.MIMETYPE + "=" + "'"
					+ Photo.CONTENT_ITEM_TYPE + "'";
			// Get the contact photo
			photoCursor = context.getContentResolver()
					.query(Data.CONTENT_URI, null, select, null, null);

			// Check to see if there is a contact photo
			if (photoCursor == null || !photoCursor.moveToFirst()) {
				if (photoCursor != null) photoCursor.close();
				return null;
			}

			// Close the cache
			photoCursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Return the contact photo Uri
		return Uri.withAppendedPath(ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(contactId)),
				Contacts.Photo.CONTENT_DIRECTORY);
	}
	
	/**
	 * Runs on the main thread after doInBackground, passing both lists to the listener and then
	 * closing any cursor still held in a field.
	 */
	protected void deliverResults(String data) {
		callback.onConversationsLoaded(messages);
		callback.onThreadIdsLoaded(threadIds);
		
		if (photoCursor != null){
			photoCursor.close();
		}
		if (contactCursor != null){
			contactCursor.close();
		}
	}	
}
