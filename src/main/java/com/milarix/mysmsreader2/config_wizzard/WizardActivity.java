/*
 * Hosts the setup wizard in home_container and starts it at the gender step; each later step is
 * added by the Next button of the step before it.
 */
package com.milarix.mysmsreader2.config_wizzard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.milarix.mysmsreader.R;

public class WizardActivity extends FragmentActivity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home_activity);
		// Adds the first step only on a fresh start; after recreation the fragment manager
		// restores the fragments itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.home_container,
					new GenderSelectorFragment()).commit();
		}
	}	
}
