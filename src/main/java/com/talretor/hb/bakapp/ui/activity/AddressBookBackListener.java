package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

/**
 * Back button handler for AddressBookApp; it only closes the screen.
 */
final class AddressBookBackListener implements View.OnClickListener
{
	final AddressBookApp activity ;

	AddressBookBackListener(AddressBookApp addressBookApp)
	{
		this.activity = addressBookApp ;
	}

	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}

}
