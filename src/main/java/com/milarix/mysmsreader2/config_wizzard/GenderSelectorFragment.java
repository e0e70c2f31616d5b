/*
 * First setup step: shows male and female images, highlights the one matching the stored "isMale"
 * preference, and saves that preference again on each tap. It opens the same private preferences
 * file as the other wizard steps, named by a string resource. "isFirstTime" is only read here, and
 * it decides whether a welcome text is put in the top message. Next shows the speech language step
 * in the shared container and adds it to the back stack, so Back there returns here.
 */
package com.milarix.mysmsreader2.config_wizzard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.milarix.mysmsreader.R;

public class GenderSelectorFragment extends Fragment {
	
	//shared preferences
	private SharedPreferences prefs;
	/**
	 * Created once in onCreateView and reused by both image listeners; each tap commits its own
	 * write.
	 */
	private SharedPreferences.Editor prefsEditor;
	
	private boolean isFirstTime;
	/**
	 * Defaults to true when nothing is stored, so on a first run the male image starts
	 * highlighted.
	 */
	private boolean isMale;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.gender_selector_fragment, container, false);
		getActivity().setTitle(R.string.app_name);

		setHasOptionsMenu(false);
		
		Button nextButton = (Button)rootView.findViewById(R.id.genderSelectorNextButton);
		
		// Final so the anonymous listeners can capture both views; each tap sets both backgrounds,
		// so only one image is ever highlighted.
		final ImageView maleImageView = (ImageView)rootView.findViewById(R.id.male);
		final ImageView femaleImageView = (ImageView)rootView.findViewById(R.id.female);

		String preferencesName = getActivity().getResources().getString(R.string.mysmsreaderv2preferences);
		prefs = getActivity().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		//whether the app runs for the first time
		isFirstTime = prefs.getBoolean("isFirstTime", true);
		
		//get the previous saved configuration
		isMale = prefs.getBoolean("isMale", true);
		
		nextButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//check whether the speech language fragment already exists
				FragmentManager fm = getActivity().getSupportFragmentManager();
				// Reuses a fragment already registered under this tag instead of creating a second
				// one; the tag must match the one passed to ft.add below.
				Fragment fragment = fm.findFragmentByTag("SpeechLanguageSelectorFragment");
				if (fragment == null) {
					//only create fragment if they haven't been instantiated
					fragment = new SpeechLanguageFragment();
				}
				// Removes a reused instance in its own committed transaction before the next
				// transaction adds it back into home_container.
				getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
				FragmentTransaction ft = fm.beginTransaction();
				
				ft.add(R.id.home_container, fragment,
						"SpeechLanguageSelectorFragment");
				
				//if the backstack is not added it won't be there
				ft.addToBackStack("createProductsSelector");
				ft.commit();
			}
		});
		
		
		maleImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//set the preferences
				prefsEditor.putBoolean("isMale", true);
				// commit writes synchronously, so the choice is stored even if Next is never
				// pressed.
				prefsEditor.commit();
				
				//set the color
				maleImageView.setBackgroundColor(Color.rgb(89, 138, 210));
				femaleImageView.setBackgroundColor(Color.TRANSPARENT);
			}
		});

		femaleImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//set the preferences
				prefsEditor.putBoolean("isMale", false);
				prefsEditor.commit();
				
				//set the color
				maleImageView.setBackgroundColor(Color.TRANSPARENT);
				femaleImageView.setBackgroundColor(Color.rgb(89, 138, 210));
			}
		});
		
		// Listeners only run on taps, so the initial highlight is set here from the stored value.
		if(isMale)
		{
			maleImageView.setBackgroundColor(Color.rgb(89, 138, 210));
			femaleImageView.setBackgroundColor(Color.TRANSPARENT);
		}
		else
		{
			maleImageView.setBackgroundColor(Color.TRANSPARENT);
			femaleImageView.setBackgroundColor(Color.rgb(89, 138, 210));
		}
			
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// isFirstTime was set in onCreateView, which runs before this method, and the layout is
		// attached by now, so the activity can find the TextView.
		if(isFirstTime)
		{
			((TextView)getActivity().findViewById(R.id.topMessageGenderSelectorTextView)).setText(R.string.welcome_to_my_sms_reader);
		}
	}
	
	
}
