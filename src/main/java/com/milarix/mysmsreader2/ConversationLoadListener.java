package com.milarix.mysmsreader2;

import java.util.ArrayList;

/**
 * Told by {@link com.milarix.mysmsreader2.config_wizzard.SmsLoaderTask} what it
 * loaded from the device.
 */
public interface ConversationLoadListener {
	/**
	 * @param messages 
	 * 		One {@link ConversationMessage} per thread.
	 */
	void onConversationsLoaded(ArrayList<ConversationMessage> messages);

	/**
	 * @param threadIds
	 * 		The thread IDs, in the order the provider returned them.
	 */
	void onThreadIdsLoaded(ArrayList<Integer> threadIds);
}
