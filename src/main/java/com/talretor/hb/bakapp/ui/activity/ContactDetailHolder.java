package com.talretor.hb.bakapp.ui.activity;

import android.view.View;
import android.widget.TextView;

/**
 * Class used to hold the contact detail information
 *
 */
final class ContactDetailHolder {
	
	/*
	 * View fields
	 */
	TextView nameText;
	/**
	 * Only the name and phone text views are held; the holder itself sets no text on them.
	 */
	TextView phoneText;
	
	/*
	 * ContactDetail who hold.
	 */
	final MaxContactDetail detail;
	/*
	 * Is select or not
	 */
	boolean selected;
	
	/**
	 * Plain position field, set by whoever creates the holder.
	 */
	int index;
	
	View itemView;

	// Constructor
	ContactDetailHolder(MaxContactDetail detail) {
		this.detail = detail;
	}

}
