/*
 * Handles incoming SMS broadcasts. It decodes every PDU in the "pdus" extra, joins their bodies in
 * order into one string, and starts NotificationPhantomActivity in a new task with that text and
 * the sender.
 */
package com.milarix.mysmsreader2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class MessagesReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// ---get the SMS message passed in---
		Bundle bundle = intent.getExtras();
		SmsMessage[] messages = null;
		// A long message arrives as several PDUs; bodies of 153 and 40 characters join into a
		// single 193-character string.
		String messageStringBody = "";

		if (bundle != null) {
			// ---retrieve the SMS message received---
			Object[] pdus = (Object[]) bundle.get("pdus");
			messages = new SmsMessage[pdus.length];

			for (int i = 0; i < messages.length; i++) {
				messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
				messageStringBody += messages[i].getMessageBody();				
			}

			Intent newIntent = new Intent(context, NotificationPhantomActivity.class);
			// NEW_TASK is needed because a receiver's context is not an activity. SINGLE_TOP
			// reuses the instance already on top of the task.
			newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			// The sender comes from the first PDU. A null or empty address falls back to the
			// display address.
			String contactName = messages[0].getOriginatingAddress(); 
			
			if (contactName == null || contactName.equals("")) {
				contactName = messages[0].getDisplayOriginatingAddress();
			}

			newIntent.putExtra("message", messageStringBody);
			newIntent.putExtra("contactName", contactName);
			context.startActivity(newIntent);
		}
	}
}
