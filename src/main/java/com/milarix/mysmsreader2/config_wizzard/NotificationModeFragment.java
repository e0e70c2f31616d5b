/*
 * Final setup step: a spinner picks whether incoming messages are read aloud automatically
 * (position 0) or only when the speaker is tapped (any other position). The choice is stored as
 * "isNotificationAutomatic", and a description for that mode is shown. Tapping the speaker image
 * speaks the description for the current mode. At most one SpeechPlayer is kept, because each new
 * one shuts down the one before. Save clears "isFirstTime" on a first run and returns a result to
 * the activity before finishing it. Back pops the back stack to the language step.
 */
package com.milarix.mysmsreader2.config_wizzard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.milarix.mysmsreader.R;
import com.milarix.mysmsreader2.SpeechPlayer;

public class NotificationModeFragment extends Fragment implements
		AdapterView.OnItemSelectedListener  {
	//shared preferences
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	
	private boolean isFirstTime;
	
	/**
	 * Assigned in onCreateView before the spinner listener is set, since onItemSelected writes to
	 * it.
	 */
	private TextView descriptionView = null;
	private ImageView speakerImage;
	private View rootView;
	/**
	 * Holds at most one player; speakText, onItemSelected and onDestroy shut down the current one.
	 */
	private SpeechPlayer speechPlayer;
	/**
	 * Kept in step with the spinner (true only at position 0) and read by the speaker listener to
	 * choose what to say.
	 */
	private boolean isNotificationAutomatic;
	
	@SuppressLint("CommitPrefEdits")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.notification_mode_fragment,
				container, false);

		Spinner spinner = (Spinner) rootView
				.findViewById(R.id.notification_modes_spinner);
		spinner.setOnItemSelectedListener(this);
		
		descriptionView = (TextView) rootView.findViewById(R.id.notification_description_textview);
		speakerImage = (ImageView) rootView.findViewById(R.id.speakerNotificationModeImageView);
		speakerImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String textToSpeech = getActivity().getResources()
						.getString(R.string.click_on_the_speaker_to_read_the_message);
				
				// Example: with the spinner at position 1 the flag is false, so the "click on the
				// speaker" text is spoken instead.
				if (isNotificationAutomatic) {
					textToSpeech = getActivity().getResources()
							.getString(
									R.string.when_a_message_arrives_it_s_read_automatically);
				}
				
				speakText(textToSpeech);
			}
		});
		
		getActivity().setTitle(R.string.app_name);
		
		setHasOptionsMenu(false);
		
		String preferencesName = getActivity().getResources().getString(R.string.mysmsreaderv2preferences);
		prefs = getActivity().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		//whether the app runs for the first time
		isFirstTime = prefs.getBoolean("isFirstTime", true);
		
		isNotificationAutomatic = prefs.getBoolean("isNotificationAutomatic", true);
		// Maps the stored flag to a spinner position: true to 0, false to 1, matching the test in
		// onItemSelected.
		int value = isNotificationAutomatic ? 0 : 1;
		spinner.setSelection(value);
		
		Button saveButton = (Button) rootView.findViewById(R.id.NotificationModeSaveButton);
		Button backButton = (Button) rootView.findViewById(R.id.NotificationModeBackButton);

		saveButton.setText(getString(R.string.save));
		backButton.setText(getString(R.string.back));

		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});


		saveButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a first run sets a result; later runs just close the activity. The result
				// extra uses a key from a string resource and is set to true.
				if (isFirstTime) {
					prefsEditor.putBoolean("isFirstTime", false);
					// Committed before finish so the next launch reads isFirstTime as false and
					// the welcome text no longer appears.
					prefsEditor.commit();
				
					Intent data = new Intent();
					data.putExtra(getString(R.string.start_home_fragment), true);
				
					getActivity().setResult(Activity.RESULT_OK, data);
				}
				getActivity().finish();
			}
		});

		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if(isFirstTime)
		{
			((TextView)rootView.findViewById(R.id.topMessageNotificationModeTextView)).setText(R.string.welcome_to_my_sms_reader);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Stops any speech still running before the mode is switched.
		if(speechPlayer != null)
		{
			speechPlayer.shutdown();
		}
		
		//default description when the notification is not automatic
		int textId = R.string.click_on_the_speaker_to_read_the_message;
		// Any position other than 0 counts as manual mode.
		isNotificationAutomatic = false;

		if (position == 0) {
			isNotificationAutomatic = true;
			textId = R.string.when_a_message_arrives_it_s_read_automatically;
			String textToSpeech = getActivity().getResources()
					.getString(
							R.string.when_a_message_arrives_it_s_read_automatically);
			speakText(textToSpeech);
		}
			
		descriptionView.setText(textId);
		
		//set up the prefs
		prefsEditor.putBoolean("isNotificationAutomatic", isNotificationAutomatic);
		// Saved on every selection, so the mode is stored before Save is pressed; Save itself
		// writes only isFirstTime.
		prefsEditor.commit();
	}
	
	/**
	 * Shuts down the previous player first, then passes the text to a new SpeechPlayer, so no
	 * older player is left alive.
	 */
	private void speakText(String text) {
		if(speechPlayer != null)
		{
			speechPlayer.shutdown();
		}
		
		speechPlayer = new SpeechPlayer(getActivity(), text);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(speechPlayer != null)
		{
			speechPlayer.shutdown();
		}
		
		speechPlayer = null;
		// Drops the references so the destroyed fragment holds neither the player nor the inflated
		// layout.
		rootView = null;
		
	}
}
