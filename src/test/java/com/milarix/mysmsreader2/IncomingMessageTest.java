/*
 * Feeds a hand-built SMS-DELIVER broadcast to MessagesReceiver and follows it into the pop-up
 * activity: the dialog's title and text, and when and in what language the text-to-speech engine
 * speaks. receive builds one PDU per part, checks the started intent and builds the activity from
 * it; startedEngine then reports the engine's start so that speech can happen.
 */
package com.milarix.mysmsreader2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.milarix.mysmsreader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class IncomingMessageTest {
	private MySMSApplication application;
	private ActivityController<NotificationPhantomActivity> controller;

	@Before
	public void setUp() {
		application = (MySMSApplication) RuntimeEnvironment.getApplication();
		Device.setUp();
		// Only 5550001 belongs to a contact, so that sender is named Alice and any other number
		// goes unnamed.
		Device.addContact(7, "Alice", "5550001", null);
		shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS);
	}

	/** A GSM SMS-DELIVER PDU from an unknown-type number, its text in the 7-bit alphabet. */
	private static byte[] pdu(String number, String text) {
		// Digits are stored two per byte with each pair swapped, and an odd count is padded with
		// F: 5550001 becomes 5550001F and is written as 0x55, 0x05, 0x00, 0xF1.
		String digits = number.length() % 2 == 0 ? number : number + "F";
		// Bytes needed for the septets, rounded up: 7 characters take 49 bits, so (49 + 7) / 8 = 7
		// bytes.
		byte[] septets = new byte[(text.length() * 7 + 7) / 8];
		for (int i = 0; i < text.length(); i++) {
			int bit = i * 7;
			septets[bit / 8] |= text.charAt(i) << (bit % 8);
			// A septet at bit offset 0 or 1 fits in its byte; from offset 2 on, the bits the byte
			// cast drops above go to the next byte. For i = 1, bit 7: its lowest bit tops byte 0
			// and char >> 1 fills byte 1.
			if (bit % 8 > 1) septets[bit / 8 + 1] |= text.charAt(i) >> (8 - bit % 8);
		}
		// 4 for the service-centre byte, the SMS-DELIVER byte, the digit count and the address
		// type, then the address bytes, then 10 for protocol, coding, seven time-stamp bytes and
		// the text length.
		byte[] pdu = new byte[4 + digits.length() / 2 + 10 + septets.length];
		int at = 0;
		pdu[at++] = 0;	// no service centre
		pdu[at++] = 4;	// SMS-DELIVER
		pdu[at++] = (byte) number.length();
		pdu[at++] = (byte) 0x81;
		for (int i = 0; i < digits.length(); i += 2) {
			pdu[at++] = (byte) Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16);
		}
		at += 2 + 7;	// protocol, 7-bit alphabet, time stamp of zeros
		pdu[at++] = (byte) text.length();
		System.arraycopy(septets, 0, pdu, at, septets.length);
		return pdu;
	}

	private Dialog receive(String number, String... parts) {
		Object[] pdus = new Object[parts.length];
		for (int i = 0; i < parts.length; i++) pdus[i] = pdu(number, parts[i]);
		// Each part travels as its own PDU in the pdus extra and the receiver is expected to join
		// them, so "Hello " and "world" give "Hello world".
		new MessagesReceiver().onReceive(application,
				new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus));

		Intent popup = shadowOf(application).getNextStartedActivity();
		assertEquals(NotificationPhantomActivity.class.getName(), popup.getComponent().getClassName());
		// The contactName extra carries the sender's number, not the looked-up name.
		assertEquals(number, popup.getStringExtra("contactName"));
		controller = Robolectric.buildActivity(NotificationPhantomActivity.class, popup).setup();
		return ShadowDialog.getLatestDialog();
	}

	private static ShadowTextToSpeech startedEngine() {
		ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return engine;
	}

	@Test
	public void automaticModeShowsAndSpeaksTheJoinedMessageInTheSavedLanguage() {
		ShadowTextToSpeech.addLanguageAvailability(new Locale("fr", "FR", "x"));
		application.getSharedPreferences("mysmsreaderv2preferences", Context.MODE_PRIVATE).edit()
				.putString("speechLanguageSelectedText", "French France").commit();

		Dialog dialog = receive("5550001", "Hello ", "world");

		assertEquals("Message from Alice", shadowOf(dialog).getTitle().toString());
		assertEquals("Hello world", ((TextView) dialog.findViewById(R.id.messageTextView)).getText().toString());
		ShadowTextToSpeech engine = startedEngine();
		assertEquals("Hello world", engine.getLastSpokenText());
		// The engine was offered fr_FR with an "x" variant, while the language set is expected to
		// be plain Locale.FRANCE, matched from the saved label "French France".
		assertEquals(Locale.FRANCE, engine.getCurrentLanguage());
	}

	@Test
	public void onDemandModeSpeaksOnlyFromTheSpeakerAndDismissFinishes() {
		application.getSharedPreferences("mysmsreaderv2preferences", Context.MODE_PRIVATE).edit()
				.putBoolean("isNotificationAutomatic", false).commit();

		Dialog dialog = receive("5550009", "Call me");

		assertEquals("Message from Unknown", shadowOf(dialog).getTitle().toString());
		// With automatic reading off, no engine exists until the speaker button is pressed.
		assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
		dialog.findViewById(R.id.speakerImageButton).performClick();
		ShadowTextToSpeech engine = startedEngine();
		assertEquals("Call me", engine.getLastSpokenText());

		dialog.dismiss();
		// Lets the work posted by the dismissal run before the activity and the engine are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().isFinishing());
		assertTrue(engine.isShutdown());
	}
}
