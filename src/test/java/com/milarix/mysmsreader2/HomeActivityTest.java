/*
 * Checks two start-up paths: the application's onCreate applying the saved power state to the
 * receiver component, and a first launch handing control to the wizard.
 */
package com.milarix.mysmsreader2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.milarix.mysmsreader2.config_wizzard.WizardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	@Test
	public void appStartAppliesTheSavedReaderState() {
		MySMSApplication application = (MySMSApplication) RuntimeEnvironment.getApplication();
		// commit rather than apply, so the value is stored before onCreate runs; false makes the
		// disabled state the one to observe.
		application.getSharedPreferences("mysmsreaderv2preferences", Context.MODE_PRIVATE).edit().putBoolean("is_powered_on", false).commit();

		application.onCreate();

		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, application.getPackageManager()
				.getComponentEnabledSetting(new ComponentName(application, MessagesReceiver.class)));
	}

	@Test
	public void firstRunOpensTheWizardForAResultAndItsCancelClosesTheApp() {
		// Nothing is saved in the preferences here, so the launch counts as a first run.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

		IntentForResult wizard = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(WizardActivity.class.getName(), wizard.intent.getComponent().getClassName());
		assertEquals(1, wizard.requestCode);

		// Cancelling the wizard is expected to finish the home activity, closing the app.
		shadowOf(home).receiveResult(wizard.intent, Activity.RESULT_CANCELED, null);
		assertTrue(home.isFinishing());
	}
}
