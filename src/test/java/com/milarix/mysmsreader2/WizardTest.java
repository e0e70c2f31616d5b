/*
 * Walks WizardActivity's three steps, voice gender, speech language and notification mode, and
 * checks what each screen shows and what ends up in the preferences. The text-to-speech engine
 * never starts by itself here: after each step that creates one, engineStarts reports its status,
 * which is what closes the loading dialog and fills the language list, or has the mode's
 * description spoken. Both a first run, started for a result by HomeActivity, and a later run from
 * the home screen's button are covered.
 */
package com.milarix.mysmsreader2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.Spinner;
import android.widget.TextView;

import com.milarix.mysmsreader.R;
import com.milarix.mysmsreader2.config_wizzard.WizardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WizardTest {
	private SharedPreferences preferences;

	@Before
	public void setUp() {
		preferences = RuntimeEnvironment.getApplication().getSharedPreferences("mysmsreaderv2preferences", Context.MODE_PRIVATE);
		// AsyncTask work runs inline on the calling thread, so only its posted results wait for
		// the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Ensures what the click posted to the main looper has run before the next check reads the
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The host's part: the last engine started reports back. */
	private static ShadowTextToSpeech engineStarts(int status) {
		ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		engine.getOnInitListener().onInit(status);
		shadowOf(Looper.getMainLooper()).idle();
		return engine;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void firstRunThroughTheThreeStepsShowsTheHomeScreen() {
		// The engine will report only this locale, so the language step can offer nothing else.
		ShadowTextToSpeech.addLanguageAvailability(new Locale("fr", "FR", "x"));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, started.intent).setup().get();

		assertEquals(wizard.getString(R.string.welcome_to_my_sms_reader), text(wizard, R.id.topMessageGenderSelectorTextView));
		click(wizard, R.id.female);
		// The chosen gender gets the highlight colour and the other button a transparent
		// background.
		assertEquals(Color.rgb(89, 138, 210), ((ColorDrawable) wizard.findViewById(R.id.female).getBackground()).getColor());
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) wizard.findViewById(R.id.male).getBackground()).getColor());
		click(wizard, R.id.genderSelectorNextButton);

		// A dialog stays up while the engine starts; the status report below closes it.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		engineStarts(TextToSpeech.SUCCESS);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Spinner languages = (Spinner) wizard.findViewById(R.id.languageSelectorSpinner);
		assertEquals(1, languages.getCount());
		// The locale fr_FR is listed as its display language and country joined by a space.
		assertEquals("French France", languages.getSelectedItem());
		click(wizard, R.id.SpeechLanguageNextButton);

		String automatic = wizard.getString(R.string.when_a_message_arrives_it_s_read_automatically);
		assertEquals(automatic, text(wizard, R.id.notification_description_textview));
		// A second engine, started by the notification step, reads the description aloud in the
		// language just chosen.
		ShadowTextToSpeech speech = engineStarts(TextToSpeech.SUCCESS);
		assertEquals(automatic, speech.getLastSpokenText());
		assertEquals(Locale.FRANCE, speech.getCurrentLanguage());
		click(wizard, R.id.NotificationModeSaveButton);

		assertTrue(wizard.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
		// The wizard's result is handed back by hand, the way the system would deliver it on the
		// wizard's finish.
		shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(wizard).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof HomeFragment);
		// Defaults are the opposite of what is expected, so a missing key fails; female was
		// picked, so isMale must be false.
		assertFalse(preferences.getBoolean("isFirstTime", true));
		assertFalse(preferences.getBoolean("isMale", true));
		assertEquals("French France", preferences.getString("speechLanguageSelectedText", null));
		assertTrue(preferences.getBoolean("isNotificationAutomatic", false));
	}

	@Test
	public void languageStepOffersOnlyCountryLevelLocalesThatTheEngineHas() {
		// A saved index of 1 is expected to reselect the second entry of the new list.
		preferences.edit().putInt("speechLanguageSelected", 1).commit();
		ShadowTextToSpeech.addLanguageAvailability(new Locale("ja", "JP", "x"));
		ShadowTextToSpeech.addLanguageAvailability(new Locale("ko", "KR", "x"));
		// Of the three locales given to the engine, only two are expected in the list, with
		// "Japanese Japan" at either position.
		ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
		WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class).setup().get();
		click(wizard, R.id.genderSelectorNextButton);

		engineStarts(TextToSpeech.SUCCESS);

		Spinner languages = (Spinner) wizard.findViewById(R.id.languageSelectorSpinner);
		assertEquals(2, languages.getCount());
		assertTrue(languages.getItemAtPosition(0).equals("Japanese Japan") || languages.getItemAtPosition(1).equals("Japanese Japan"));
		assertEquals(1, languages.getSelectedItemPosition());
	}

	@Test
	public void engineFailureClosesTheDialogAndKeepsTheSavedLanguage() {
		preferences.edit().putString("speechLanguageSelectedText", "French France").commit();
		ShadowTextToSpeech.addLanguageAvailability(new Locale("ja", "JP", "x"));
		WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class).setup().get();
		click(wizard, R.id.genderSelectorNextButton);

		// On a failed start the list falls back to the saved label alone and the preference is
		// left as it was.
		engineStarts(TextToSpeech.ERROR);

		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Spinner languages = (Spinner) wizard.findViewById(R.id.languageSelectorSpinner);
		assertEquals(1, languages.getCount());
		assertEquals("French France", languages.getSelectedItem());
		assertEquals("French France", preferences.getString("speechLanguageSelectedText", null));
	}

	@Test
	public void laterRunFromTheHomeScreenSavesWithoutAResult() {
		// isMale false should make the female button start highlighted on this later run.
		preferences.edit().putBoolean("isFirstTime", false).putBoolean("isMale", false).commit();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		click(home, R.id.wizard_button);
		// A plain start rather than one for a result, unlike the first run.
		Intent started = shadowOf(home).getNextStartedActivity();
		WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, started).setup().get();

		assertEquals(wizard.getString(R.string.choose_voice_gender), text(wizard, R.id.topMessageGenderSelectorTextView));
		assertEquals(Color.rgb(89, 138, 210), ((ColorDrawable) wizard.findViewById(R.id.female).getBackground()).getColor());
		click(wizard, R.id.genderSelectorNextButton);
		click(wizard, R.id.SpeechLanguageNextButton);
		// Going back from the notification step removes its fragment, and the next click opens it
		// again.
		click(wizard, R.id.NotificationModeBackButton);
		assertNull(wizard.getSupportFragmentManager().findFragmentByTag("NotificationModeFragment"));
		click(wizard, R.id.SpeechLanguageNextButton);
		click(wizard, R.id.NotificationModeSaveButton);

		assertTrue(wizard.isFinishing());
		// The result is expected to be RESULT_CANCELED on this run, and the home activity keeps
		// running.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(wizard).getResultCode());
		assertFalse(preferences.getBoolean("isFirstTime", true));
		assertFalse(home.isFinishing());
	}
}
