package com.milarix.mysmsreader2;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.milarix.mysmsreader2.config_wizzard.SmsLoaderTask;

import java.util.ArrayList;

/**
 * View model holding the conversations and message ids 
 * loaded from the device.
 */
public class MessagesViewModel extends AndroidViewModel 
		implements ConversationLoadListener {
	/**
	 * Both live data fields are created only on the first getMessages call; getMessageIds returns
	 * null before that.
	 */
	private MutableLiveData<ArrayList<Integer>> messageIds;
	private MutableLiveData<ArrayList<ConversationMessage>> messages;
	
	/**
	 * Class constructor, accepts a application instance and 
	 * pass it to the super class.
	 * 
 	 * @param application 
	 * 		Android application object
	 */
	public MessagesViewModel(Application application) {
		super(application);
	}

	/**
	 * Returns a {@link MutableLiveData} of type 
	 * {@link ConversationMessage}.
	 * 
	 * @return 	{@link MutableLiveData} containing all the messages 
	 * 			retrieved from the device.
	 */
	public LiveData<ArrayList<ConversationMessage>> getMessages() {
		// Loading starts once per view model; later calls return the same live data without
		// reloading.
		if (messages == null) {
			messages = new MutableLiveData<>();
			messageIds = new MutableLiveData<>();
			loadMessages();
		}
		
		return messages;
	}
	
	/**
	 * Returns a {@link MutableLiveData} of message IDs.
	 * 
	 * @return 	{@link MutableLiveData} containing all the message ids
	 * 			retrieved from the device.
	 */
	public LiveData<ArrayList<Integer>> getMessageIds() {
		return messageIds;
	}
	
	/**
	 * Starts the background task that load the messages 
	 * from the device.
	 */
	private void loadMessages() {
		// The loader reports back through the ConversationLoadListener callbacks below.
		new SmsLoaderTask(a(), this).execute();
	}
	
	/**
	 * Method called from the background messages loader after 
	 * conversations are loaded.
	 * 
	 * @param messages 
	 * 		List of {@link ConversationMessage}.
	 */
	@Override
	public void onConversationsLoaded(ArrayList<ConversationMessage> messages) {
		// Called by the loader task; assumes getMessages already created the live data.
		this.messages.a(messages);
	}

	/**
	 * Method called from the background messages loader after 
	 * message ids are loaded.
	 * 
	 * @param messageIds
	 * 		List of message IDs as {@link Integer}.
	 */
	@Override
	public void onThreadIdsLoaded(ArrayList<Integer> messageIds) {
		this.messageIds.a(messageIds);
	}
}
