/*
 * Entry activity. It starts a TextToSpeech engine with itself as the init listener, registers
 * itself as the application's current activity, and then either launches the setup wizard or shows
 * HomeFragment in home_container, depending on the isFirstTime preference. A wizard result of OK
 * shows HomeFragment unless its start_home_fragment extra is false; any other result finishes the
 * activity. On destroy the engine is shut down and an interstitial ad is shown.
 */
package com.milarix.mysmsreader2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.milarix.mysmsreader.R;
import com.milarix.mysmsreader2.config_wizzard.WizardActivity;

import java.util.MissingResourceException;

public class HomeActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
	private SharedPreferences preferences;
	/**
	 * Overwritten from the "isFirstTime" preference, default true. Nothing in this class writes
	 * that preference.
	 */
	private boolean isFirstTime = true;
	private final String className = getClass().getSimpleName(); 
	private TextToSpeech tts;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.home_activity);
		// Engine setup runs asynchronously and reports its outcome to onInit.
		tts = new TextToSpeech(this, this);

		showInitialScreen();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {		
		super.onDestroy();
		tts.shutdown();
		
		AdHelper.showInterstitialAd(this);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code matches the one passed to startActivityForResult. Any other code, or a
		// cancelled wizard, finishes the activity. An OK result with the extra set to false does
		// neither.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// The default true means a missing extra counts as a request to show the fragment.
			if (data.getBooleanExtra(getString(R.string.start_home_fragment), true))
    			getSupportFragmentManager().beginTransaction().replace(R.id.home_container, new HomeFragment()).commitAllowingStateLoss();
		}
		else finish();
	}
	
	/* (non-Javadoc)
	 * @see android.speech.tts.TextToSpeech.OnInitListener#onInit(int)
	 */
	@Override
	public void onInit(int status) {
		// Initialization status is only logged here.
		if(status == TextToSpeech.SUCCESS) {
            try {
                Log.d("TTS", "Initilization Successful!");
            } catch (MissingResourceException e) {
    			Crashlytics.a(e.getMessage());            	
                Log.d(className, e.getMessage());
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }
	}
	
	/**
	 * Starts the setup wizard on the first run, otherwise shows the 
	 * fragment where the list of conversations is shown.
	 */
	private void showInitialScreen() {
		((MySMSApplication)getApplication()).setCurrentActivity(this);
		
		// This is the same preferences file that MySMSApplication and NotificationPhantomActivity
		// read.
		preferences = getSharedPreferences(getResources().getString(R.string.mysmsreaderv2preferences), MODE_PRIVATE);	
		isFirstTime = preferences.getBoolean("isFirstTime", true);

		if (isFirstTime) startActivityForResult(new Intent(this, WizardActivity.class), 1);
		else getSupportFragmentManager().beginTransaction().replace(R.id.home_container, new HomeFragment()).commit();
	}
}
