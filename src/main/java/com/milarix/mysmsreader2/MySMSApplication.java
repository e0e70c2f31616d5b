package com.milarix.mysmsreader2;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.milarix.mysmsreader.R;

/**
 * Application subclass, allow us to have one instance of 
 * crashlytic, amplify and admob throughout the application.
 */
public class MySMSApplication extends Application {
	/**
	 * Mirrors whether MessagesReceiver is enabled; persisted under the is_powered_on preference
	 * key.
	 */
	private boolean poweredOn;
	private String preferencesName;
    private SharedPreferences preferences;
    private ComponentName receiverComponent;
    private Activity currentActivity;
    
	@Override
	public void onCreate() {
		super.onCreate();
		
		a.a.a.a.c.a(this, new Crashlytics());
		com.github.stkent.amplify.c.a_2
			.a(this)
			.a(new com.github.stkent.amplify.a.d[]{new com.github.stkent.amplify.a.c()})
			.b(new com.github.stkent.amplify.a.b(getString(R.string.milarix_email)))
			.a(new com.github.stkent.amplify.c.c.a_2())
			.a(true);

		MobileAds.a(this, getString(R.string.admob_app_id_interestitial));
		// Must run after super.onCreate so resources and the package manager are available.
		initialize();
	}
	
	/**
	 * Initalize the broadcast receiver and load its state, wheter it is ON or OFF.
	 */
	private void initialize() {
		receiverComponent = new ComponentName(this, MessagesReceiver.class);
		// Default before loading; loadState overwrites it with the stored value, which itself
		// defaults to true.
		poweredOn = true;
		loadState();
	}
	
	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}

	/**
	 * Return the broadcast receiver state. 
	 * True if it is ON. False otherwise.
	 * 
	 * @return 	true if the receiver is ON. False otherwise.
	 */
	public boolean isPoweredOn() {
		return poweredOn;
	}

	/**
	 * Set the broadcast receiver state to OFF.
	 */
	public void powerOff() {
		poweredOn = false;
		// The receiver component is switched first, then the state is saved asynchronously with
		// apply.
		updateReceiverState();
		saveState();
	}
	
	/**
	 * Set the broadcast receiver state to ON.
	 */
	public void powerOn() {
		poweredOn = true;
		updateReceiverState();
		saveState();
	}
	
	/**
	 * Update the broadcast state. Sets whether it is 
	 * enabled or disabled depending of it current state.
	 */
	private void updateReceiverState() {
		PackageManager packageManager = getPackageManager();
		if (poweredOn) {	
			// DONT_KILL_APP keeps the running process alive when the receiver is toggled.
			packageManager.setComponentEnabledSetting(
				receiverComponent,
			    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
			    PackageManager.DONT_KILL_APP);
		}
		else {
			packageManager.setComponentEnabledSetting(
				receiverComponent,
			    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
			    PackageManager.DONT_KILL_APP);
		}
	}
	
	/**
	 * Load broadcast receiver state.
	 */
	private void loadState() {
		preferencesName = getResources().getString(R.string.mysmsreaderv2preferences);
		preferences = getSharedPreferences(preferencesName, MODE_PRIVATE); 	
		poweredOn = preferences.getBoolean(getString(R.string.is_powered_on), true);
		updateReceiverState();
	}
	
	/**
	 * Save broadcast receiver state.
	 */
	private void saveState() {
        // Relies on loadState having set preferencesName during onCreate.
        SharedPreferences.Editor editor = getSharedPreferences(preferencesName, MODE_PRIVATE).edit();
        editor.putBoolean(getString(R.string.is_powered_on), poweredOn);
        editor.apply();
	}
	
	public boolean isSupported() {
		return true; 
	} 
}
