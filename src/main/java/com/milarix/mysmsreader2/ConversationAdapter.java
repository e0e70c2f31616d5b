/*
 * Feeds a list view with conversation rows. Each row is inflated from conversation_item, or
 * reused, and then filled with the contact picture, address, body and time of the
 * ConversationMessage at that position. The list is kept by reference. setConversations swaps in a
 * new list and notifies observers so the attached view rebuilds its rows.
 */
package com.milarix.mysmsreader2;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milarix.mysmsreader.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ConversationAdapter extends BaseAdapter {
    /**
     * getCount, getItem and getView read this list directly, so it must not be null.
     */
    private List<ConversationMessage> conversations;
    private Context context;
    
    public ConversationAdapter(List<ConversationMessage> conversations, Context context) {
    	this.conversations = conversations;
    	this.context = context;
    }
    
    public void setConversations(List<ConversationMessage> conversations) {
    	this.conversations = conversations;
    	
    	// Attached views re-query getCount and getView only after this notification.
    	notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Object getItem(int i) {
        return conversations.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order and change when the list is
        // replaced.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // Recycled rows skip inflation. Every widget is set below, so no data from the row's
        // previous position survives.
        if (view == null) {
        	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.conversation_item, null);
        }
        
        ConversationMessage conversation = conversations.get(i);
        ImageView contactImageView = (ImageView) view.findViewById(R.id.contact_picture);
        TextView contactNameTextView = (TextView) view.findViewById(R.id.contact_name);
        TextView conversationPreviewTextView = (TextView) view.findViewById(R.id.conversation_preview);
        TextView timeDateTextView = (TextView) view.findViewById(R.id.time_date);
        Uri contactImageUri = conversation.getUri();        
        
        // The launcher icon is the fallback both when there is no URI and when setImageURI leaves
        // the view without a drawable.
        if (contactImageUri != null) {
        	contactImageView.setImageURI(contactImageUri);
            if (contactImageView.getDrawable() == null) {
            	contactImageView.setImageResource(R.drawable.ic_launcher);
            }
        }
        else {
        	contactImageView.setImageResource(R.drawable.ic_launcher);
        }
        
        contactNameTextView.setText(conversation.getAddress());
        conversationPreviewTextView.setText(conversation.getBody());
        // Only the clock time is shown, for example 3:07 PM, formatted in the default locale. A
        // new formatter is built for each row.
        timeDateTextView.setText(new SimpleDateFormat("h:mm a", Locale.getDefault()).format(conversation.getDate()));        
        return view;
    }
}
