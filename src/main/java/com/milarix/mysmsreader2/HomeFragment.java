/*
 * Builds the home screen's view: a conversation list whose adapter is refilled each time the
 * MessagesViewModel's list changes, a power switch that mirrors and sets the application's reader
 * state, and a button that opens the wizard. All three rely on the activity's Application being a
 * MySMSApplication.
 */
package com.milarix.mysmsreader2;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.Switch;

import com.milarix.mysmsreader.R;
import com.milarix.mysmsreader2.config_wizzard.WizardActivity;

import java.util.ArrayList;

/**
 * Home screen: the reader's on/off switch, the way back to the wizard 
 * and the list of conversations.
 */
public class HomeFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.home_fragment, container, false);
		// Final because the observer and the switch listener below both capture it.
		final MySMSApplication application = (MySMSApplication) getActivity().getApplication();

		// Starts empty; rows appear only once the view model delivers a list to the observer
		// below.
		final ConversationAdapter adapter = new ConversationAdapter(new ArrayList<ConversationMessage>(), getActivity());
		((ListView) rootView.findViewById(R.id.conversations_list)).setAdapter(adapter);
		new MessagesViewModel(application).getMessages().observeForever(new Observer<ArrayList<ConversationMessage>>() {
			@Override
			public void onChanged(ArrayList<ConversationMessage> messages) {
				adapter.setConversations(messages);
			}
		});

		Switch powerSwitch = (Switch) rootView.findViewById(R.id.power_switch);
		// Set before the listener is attached, so restoring the saved state calls neither powerOn
		// nor powerOff.
		powerSwitch.setChecked(application.isPoweredOn());
		powerSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				if (isChecked) application.powerOn();
				else application.powerOff();
			}
		});

		rootView.findViewById(R.id.wizard_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A plain start, not one for a result, so the wizard's finish sends nothing back
				// to this screen.
				startActivity(new Intent(getActivity(), WizardActivity.class));
			}
		});

		return rootView;
	}
}
