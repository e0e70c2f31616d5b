package com.milarix.mysmsreader2;

import android.content.Context;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;

import com.milarix.mysmsreader.R;

import java.util.Locale;

/**
 * Speaks one text, as soon as the text-to-speech engine has started, in the 
 * language that the wizard saved and with a male or female voice.
 */
public class SpeechPlayer implements TextToSpeech.OnInitListener {
	private final TextToSpeech tts;
	private final SharedPreferences preferences;
	private final String text;
	private final boolean isMale;

	/**
	 * Speaks with the voice gender that the wizard saved.
	 */
	public SpeechPlayer(Context context, String text) {
		this(context, text, preferences(context).getBoolean("isMale", true));
	}

	/**
	 * Speaks with a male voice (a lower pitch) when isMale is true, a female one otherwise.
	 */
	public SpeechPlayer(Context context, String text, boolean isMale) {
		this.preferences = preferences(context);
		this.text = text;
		this.isMale = isMale;
		// The engine is created last because onInit reads the other fields, so they must already
		// be set.
		this.tts = new TextToSpeech(context, this);
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(context.getString(R.string.mysmsreaderv2preferences), Context.MODE_PRIVATE);
	}

	@Override
	public void onInit(int status) {
		// If the engine fails to start, nothing is spoken.
		if (status != TextToSpeech.SUCCESS) return;

		// The wizard saves the label of the locale, its display language and country.
		String language = preferences.getString("speechLanguageSelectedText", null);
		// Display names follow the default locale, so a label saved under another language finds
		// no match and the engine keeps its own language.
		for (Locale locale : Locale.getAvailableLocales()) {
			if ((locale.getDisplayLanguage() + " " + locale.getDisplayCountry()).equals(language)) {
				tts.setLanguage(new Locale(locale.getLanguage(), locale.getCountry()));
				break;
			}
		}
		// A pitch of 1.0 is normal, so the male voice is lowered and the female voice raised.
		tts.setPitch(isMale ? 0.8f : 1.2f);
		// QUEUE_FLUSH drops anything still queued.
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
	}

	/**
	 * Stops any speech and shuts the engine down.
	 */
	public void shutdown() {
		tts.stop();
		tts.shutdown();
	}
}
