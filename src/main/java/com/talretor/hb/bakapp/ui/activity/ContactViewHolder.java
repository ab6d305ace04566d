package com.talretor.hb.bakapp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Class used to hold the {@link ContactInfo} view information.
 *
 */
final class ContactViewHolder {

    /*
     * View fields
     */
	View itemLayout;
	
	ImageView avatarView;
	
	TextView nameView;
	
	TextView phoneView;
	
	ImageView checkBox;
	
	/**
	 * Row position, set again on every bind of a reused view.
	 */
	int position;
	/*
	 * The contact adapter who hold.
	 */
	final ContactListAdapter adapter;

	// Constructor
	ContactViewHolder(ContactListAdapter adapter) {
		this.adapter = adapter;
	}
}
