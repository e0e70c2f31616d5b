/*
 * Shows an incoming SMS in a screen-sized dialog over a titleless activity and can read it aloud.
 * onCreate takes the message and sender from the extras and resolves the sender to a contact name
 * for the dialog title. It then uses the isNotificationAutomatic preference and the sender's
 * GenderStore row to decide whether to start a SpeechPlayer at once. The speaker field is shared
 * by onCreate, the dialog's replay button, the dismiss listener and onDestroy, and each shuts down
 * any existing player before replacing or clearing it. Dismissing the dialog finishes the
 * activity.
 */
package com.milarix.mysmsreader2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.milarix.mysmsreader.R;

public class NotificationPhantomActivity extends Activity {
	private SpeechPlayer speaker;
	private SharedPreferences preferences;
	/**
	 * Defaults to true when the preference has never been saved.
	 */
	private boolean isNotificationAutomatic;
	/**
	 * True only when the sender's GenderStore row holds "1". It stays false when no row exists.
	 */
	private boolean isRead;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle extras = getIntent().getExtras();
        // These defaults survive only when there are no extras at all. If a key is missing,
        // Bundle.getString returns null.
        String message = getString(R.string.no_message);
        String contactName = getString(R.string.unknow_contact);
        
        if (extras != null) {
            message = extras.getString("message");
            contactName = extras.getString("contactName");
        }
        
        // findContactName may return null; showMessageDialog then substitutes the unknow string in
        // the title.
        showMessageDialog(message, findContactName(this, contactName));
        preferences = getSharedPreferences(getResources().getString(R.string.mysmsreaderv2preferences), MODE_PRIVATE);
        isNotificationAutomatic = preferences.getBoolean("isNotificationAutomatic", true);
        
        GenderStore genderStore = new GenderStore(this);
        genderStore.open();
        // The lookup key is the raw sender address, not the resolved display name.
        Cursor cursor = genderStore.queryGender(contactName);
        if (cursor.moveToFirst()) {
        	// Column 1 of the first matching row is compared with "1" to set isRead.
        	String gender = cursor.getString(1);
        	
    		if (gender.equals("1")) {
    			isRead = true;
    		}
    		else {
    			isRead = false;
    		}
        }
        cursor.close();

        if (isNotificationAutomatic) {
        	if (speaker != null) speaker.shutdown();
        	speaker = new SpeechPlayer(getApplicationContext(), message, isRead);
		}
    }
	
	@SuppressLint("InflateParams")
	private void showMessageDialog(final String message, String contactName) {		
		// Creating the a new dialog and the title according to a contact name 
		final Dialog dialog = new Dialog(this);
		// A window feature must be requested before content is set, or the left icon cannot be
		// applied.
		dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		contactName =  contactName == null ? getString(R.string.unknow) : contactName;
		dialog.setContentView(R.layout.message_receiver_dialog);
		dialog.setTitle(getResources().getString(R.string.message_from) + contactName);
		dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher);

		LayoutInflater inflater = (LayoutInflater) 
		getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogContent = inflater.inflate(R.layout.message_receiver_dialog, null);
		// This replaces the content set above, so the findViewById lookups below search this
		// inflated view.
		dialog.setContentView(dialogContent);
		
		// Base the dialog window attributes on a plain AlertDialog, 
		// then size them relative to the screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// This AlertDialog is never shown. It only supplies default window attributes to copy.
		builder.setView(new View(this));
		AlertDialog alertDialog = builder.create();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(alertDialog.getWindow().getAttributes());
		// Sizes are derived from the screen and truncated. A 720x1280 screen gives 711 by 972
		// (0.9888 and 0.7601). A 480x800 screen gives 518 by 608, which is wider than the screen
		// because of the 1.08 multiplier.
		float multiplier = width < 720 ? 1.08f : 0.9888f;
		params.height = (int)(height * 0.7601f);
		params.width = (int)(width * multiplier);
		// An alpha of 0.9 leaves the dialog window slightly see-through.
		params.alpha = 0.9f;	

		// Setting up the elements that right now 
		// lives only on the dialog.
		AdView adView = (AdView)dialog.findViewById(R.id.adView);
		TextView messageTextView = (TextView) dialog.findViewById(R.id.messageTextView);
		ImageButton speakerButton = (ImageButton)dialog.findViewById(R.id.speakerImageButton);
		
		messageTextView.setText(message);
		// Each press stops any playing speech and starts the message again from the beginning.
		speakerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
	        	if (speaker != null) speaker.shutdown();
	        	speaker = new SpeechPlayer(getApplicationContext(), message, isRead);
			}
		});

		AdHelper.loadBannerAd(adView, this);
		dialog.show();
		// The copied parameters replace this dialog's window attributes as a whole, once the
		// dialog is showing.
		dialog.getWindow().setAttributes(params);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Every way of closing the dialog ends here, so speech stops and the activity
				// finishes with it.
				if (speaker != null) speaker.shutdown();
				finish();
			}
		});
		
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling goes through dismiss, which triggers the dismiss listener's cleanup.
				dialog.dismiss();				
			}
		});
	}
           
    @SuppressWarnings("deprecation")
	private String findContactName(Context ctx, String phoneNumber) {
    	String contactName = null;
    	
    	// Without READ_CONTACTS the name stays null for this call. On Android M and later both
    	// permissions are requested with code 123.
    	if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
    		String[] projection = new String[] {
	    		ContactsContract.PhoneLookup.DISPLAY_NAME,
	    		ContactsContract.PhoneLookup._ID
	    	};
	    	    
			// Uri.encode escapes the number for use as a path segment, for example turning "+"
			// into "%2B".
			Uri uri = Uri.withAppendedPath(
					ContactsContract.PhoneLookup.CONTENT_FILTER_URI, 
					Uri.encode(phoneNumber)
			);    
				
			Cursor cursor = ctx.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// Only the first matching contact's display name is used.
					contactName = cursor.getString(cursor.getColumnIndex(
							ContactsContract.PhoneLookup.DISPLAY_NAME
					));
				}
				 
				cursor.close();
			}
    	}
    	else{
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    			requestPermissions(
        			new String[] {
        				Manifest.permission.READ_CONTACTS,
        				Manifest.permission.READ_SMS
    				}, 
        			123
        		);
    		}
    	}

        return contactName;
    }
    
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		AdHelper.showInterstitialAd(this);
		// Clearing the field after shutdown keeps later null checks from reusing a stopped player.
		if (speaker != null) speaker.shutdown();
		speaker = null;
	}
}
