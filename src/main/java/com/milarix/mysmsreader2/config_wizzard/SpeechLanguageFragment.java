/*
 * Second setup step: lists the locales the device's text-to-speech engine supports together with a
 * country. It saves the chosen position as "speechLanguageSelected" and its label as
 * "speechLanguageSelectedText". Until the engine calls onInit, a progress dialog is shown and the
 * spinner holds only the saved label. onInit then builds the real list, restores the saved
 * position, shuts the engine down and dismisses the dialog. Next adds the notification mode step
 * on the back stack, and Back pops back to the gender step.
 */
package com.milarix.mysmsreader2.config_wizzard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.milarix.mysmsreader.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SpeechLanguageFragment extends Fragment  implements OnInitListener, AdapterView.OnItemSelectedListener {

	//shared preferences
	private SharedPreferences prefs;
	/**
	 * Shared editor; onItemSelected commits after each save.
	 */
	private SharedPreferences.Editor prefsEditor;
	
	private boolean isFirstTime;
	
	private TextToSpeech tts;
	private Spinner languageSpinner = null;
	/**
	 * Stays null until onInit succeeds; onItemSelected treats null as "placeholder list still
	 * showing" and saves nothing.
	 */
	private List<Locale> availableLocales = null;
	
	/**
	 * A position in the filtered list built by onInit, not a locale code, so it names the same
	 * language only while the same locales pass the filter.
	 */
	private int selectedLanguageIndex;
	
	private ArrayAdapter<String> languageAdapter;
	
	private ProgressDialog progressDialog;
	
	private String selectedLanguageText;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.speech_language_selector_fragment,container, false);
		// Indeterminate dialog; onInit dismisses it whether initialisation succeeds or fails.
		progressDialog = ProgressDialog.show(	getActivity(), getActivity().getString(R.string.please_wait), getActivity().getString(R.string.loading_available_languages), true);
		progressDialog.setIcon(R.drawable.ic_launcher);

		//get the spinner
		languageSpinner = (Spinner) rootView.findViewById(R.id.languageSelectorSpinner);
		languageSpinner.setOnItemSelectedListener(this);
				
		// The engine is used only to check language support; its init result comes back through
		// onInit on this fragment.
		tts = new TextToSpeech(getActivity(), this);
		getActivity().setTitle(R.string.app_name);
		setHasOptionsMenu(true);

		String preferencesName = getActivity().getResources().getString(R.string.mysmsreaderv2preferences);
		prefs = getActivity().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		isFirstTime = prefs.getBoolean("isFirstTime", true);
		// Defaults are position 0 and the label "English" when nothing has been saved yet.
		selectedLanguageIndex = prefs.getInt("speechLanguageSelected",0);
		selectedLanguageText =  prefs.getString("speechLanguageSelectedText","English");

		// One-item placeholder holding the saved label, so the spinner is not empty while the
		// engine starts.
		languageAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, new String[] { selectedLanguageText });
		languageSpinner.setAdapter(languageAdapter);

		Button backButton = (Button) rootView.findViewById(R.id.SpeechLanguageBackButton);
		Button nextButton = (Button) rootView.findViewById(R.id.SpeechLanguageNextButton);

		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});

		nextButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//check whether the notification mode fragment already exists
				FragmentManager fm = getActivity().getSupportFragmentManager();
				Fragment fragment = fm.findFragmentByTag("NotificationModeFragment");
				
				if (fragment == null) {
					//only create fragment if they haven't been instantiated
					fragment = new NotificationModeFragment();
				}
				
				// Removes a reused instance in its own transaction before it is added back into
				// home_container.
				fm.beginTransaction().remove(fragment).commit();
				FragmentTransaction ft = fm.beginTransaction();
				
				ft.add(R.id.home_container, fragment, "NotificationModeFragment");		
				
				//if the backstack is not added it won't be there
				ft.addToBackStack("NotificationModeFragment");
				ft.commit();		
			}
		});
		
		return rootView;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		// The one-item list shown until TTS starts holds only the saved label; its position is not saved.
		if (availableLocales == null) return;

		//save the selected language
		prefsEditor.putInt("speechLanguageSelected", position);

		// The row view can be null, so the label is updated only when one exists, while the
		// position is always saved; example: picking the third entry saves 2 and that row's text.
		if(view != null)
		{
			prefsEditor.putString("speechLanguageSelectedText", ((TextView) view).getText().toString());
		}
		
		prefsEditor.commit();
	}


	
	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			Log.d("TTS", "Initilization Sucessful!!");
			Locale[] locales = Locale.getAvailableLocales();
			availableLocales = new ArrayList<>();
			List<String> availableLang = new ArrayList<>();
			for (Locale loc : locales) {
				// Keeps locale names shorter than 6 characters, so "en_US" (5) passes while longer
				// names carrying a script or variant are dropped; POSIX and the es_EA and es_IC
				// locales are excluded by name.
				if (!loc.toString().contains("POSIX")
						&& (loc.toString().length() < 6)
						&& (!loc.toString().contains("es_EA"))
						&& (!loc.toString().contains("es_IC"))) {
					// Only locales whose language and country are both available are kept; support
					// for the language alone is not enough.
					if (tts.isLanguageAvailable(loc) == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
						availableLocales.add(loc);
						// Labels read like "English United States"; each index here matches the
						// same index in availableLocales.
						availableLang.add(loc.getDisplayLanguage() + " "
								+ loc.getDisplayCountry());
					}
				}
			}
			
			languageAdapter = new ArrayAdapter<>(getActivity(),	android.R.layout.simple_spinner_item, availableLang);
			languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			languageSpinner.setAdapter(languageAdapter);	
			// Restores the saved position in the new list, whose positions line up with
			// availableLocales.
			languageSpinner.setSelection(selectedLanguageIndex);
			
			if (tts.isSpeaking()) {
				tts.stop();
			}
			
			// The engine is closed once the list is built because it was only needed for the
			// checks; onDestroy may call shutdown on it again, since tts is never cleared.
			tts.shutdown();
		} else {
			Log.e("TTS", "Initilization Failed!");
		}

		progressDialog.dismiss();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if(isFirstTime)
		{
			((TextView)getActivity().findViewById(R.id.topMessageSpeechLanguageTextView)).setText(R.string.welcome_to_my_sms_reader);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	
		if (tts != null) {
			tts.shutdown();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
