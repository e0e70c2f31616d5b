/*
 * Exercises the home screen against the in-test providers: the list built by the background
 * loader, its behaviour with each permission missing, the closing of every provider cursor, and
 * the power switch. Each test seeds Device first, then calls startHome, which builds HomeActivity
 * and idles the main looper so the loader's result reaches the adapter.
 */
package com.milarix.mysmsreader2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milarix.mysmsreader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
	private MySMSApplication application;

	@Before
	public void setUp() {
		application = (MySMSApplication) RuntimeEnvironment.getApplication();
		Device.setUp();
		// The loader's background work runs at once, its result on the next idle of the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Marks the wizard as done, so HomeActivity shows HomeFragment instead of starting the
		// wizard.
		application.getSharedPreferences("mysmsreaderv2preferences", Context.MODE_PRIVATE).edit().putBoolean("isFirstTime", false).commit();
	}

	private ListView startHome() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Without this idle the adapter would still be empty when the tests count rows.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof HomeFragment);
		return (ListView) home.findViewById(R.id.conversations_list);
	}

	private boolean requestedOnCurrentActivity(String permission) {
		// Looks at the last permission request made on the activity the application reports as
		// current; true if it named the permission.
		return Arrays.asList(shadowOf(application.getCurrentActivity()).getLastRequestedPermission().requestedPermissions)
				.contains(permission);
	}

	@Test
	public void listsOneRowPerThreadWithContactOrNumber() {
		shadowOf(application).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS);
		Bitmap photo = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Alice's number matches the sender of thread 1, so that thread's row should show her name
		// and this 6 by 6 photo.
		Device.addContact(7, "Alice", "5550001", png.toByteArray());
		Device.addSms(1, "5550001", "Hi there", 1000000L);
		Device.addSms(2, "5550002", "Who is this?", 2000000L);
		// Three messages in two threads: thread 1 has dates 1000000 and 3000000, so its row
		// previews "See you", the newer one, and shows the time of 3000000.
		Device.addSms(1, "5550001", "See you", 3000000L);

		ListView list = startHome();

		assertEquals(2, list.getAdapter().getCount());
		View alice = list.getAdapter().getView(0, null, list);
		assertEquals("Alice", ((TextView) alice.findViewById(R.id.contact_name)).getText().toString());
		assertEquals("See you", ((TextView) alice.findViewById(R.id.conversation_preview)).getText().toString());
		assertEquals(new SimpleDateFormat("h:mm a", Locale.getDefault()).format(new Date(3000000L)),
				((TextView) alice.findViewById(R.id.time_date)).getText().toString());
		// The row's image is expected to be decoded from the photo bytes stored with the contact.
		assertEquals(6, ((BitmapDrawable) ((ImageView) alice.findViewById(R.id.contact_picture)).getDrawable()).getBitmap().getWidth());
		View unknown = list.getAdapter().getView(1, null, list);
		// Thread 2 has no matching contact, so the raw number stands in for the name.
		assertEquals("5550002", ((TextView) unknown.findViewById(R.id.contact_name)).getText().toString());
		assertEquals("Who is this?", ((TextView) unknown.findViewById(R.id.conversation_preview)).getText().toString());
	}

	@Test
	public void closesEveryCursorOfTheLoad() {
		shadowOf(application).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS);
		Device.addContact(7, "Alice", "5550001", null);
		Device.addSms(1, "5550001", "Hi there", 1000000L);
		Device.addSms(2, "5550002", "Who is this?", 2000000L);

		assertEquals(2, startHome().getAdapter().getCount());

		// Every query answered during the load, by either provider, must be closed by the time the
		// list is shown.
		for (Cursor cursor : Device.cursors) {
			assertTrue(cursor.isClosed());
		}
	}

	@Test
	public void withoutReadSmsRequestsPermissionsAndListsNothing() {
		Device.addSms(1, "5550001", "Hi there", 1000000L);

		ListView list = startHome();

		// With READ_SMS never granted nothing is loaded, and the home screen is expected to ask
		// for it.
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(requestedOnCurrentActivity(Manifest.permission.READ_SMS));
	}

	@Test
	public void withoutReadContactsListsNumbersAndRequestsPermissions() {
		shadowOf(application).grantPermissions(Manifest.permission.READ_SMS);
		Device.addContact(7, "Alice", "5550001", null);
		Device.addSms(1, "5550001", "Hi there", 1000000L);

		ListView list = startHome();

		View row = list.getAdapter().getView(0, null, list);
		// READ_SMS alone still loads the thread, but without READ_CONTACTS Alice's name is not
		// looked up and the number is shown.
		assertEquals("5550001", ((TextView) row.findViewById(R.id.contact_name)).getText().toString());
		assertTrue(requestedOnCurrentActivity(Manifest.permission.READ_CONTACTS));
	}

	@Test
	public void switchTurnsReceiverOffAndOn() {
		ListView list = startHome();
		View powerSwitch = ((View) list.getParent()).findViewById(R.id.power_switch);
		ComponentName receiver = new ComponentName(application, MessagesReceiver.class);
		SharedPreferences preferences = application.getSharedPreferences("mysmsreaderv2preferences", Context.MODE_PRIVATE);

		// No power state is saved beforehand, so the switch starts on and the first click turns it
		// off.
		powerSwitch.performClick();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				application.getPackageManager().getComponentEnabledSetting(receiver));
		// Each getBoolean default is the opposite of the expected value, so a key that was never
		// written fails the check.
		assertFalse(preferences.getBoolean("is_powered_on", true));

		powerSwitch.performClick();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				application.getPackageManager().getComponentEnabledSetting(receiver));
		assertTrue(preferences.getBoolean("is_powered_on", false));
	}
}
