package com.talretor.hb.bakapp.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enlarges the registration phone text while non-empty, reverting to 15 when cleared.
 */
class RegisterPhoneWatcher implements TextWatcher
{

	final UserRegisterApp activity ;

	RegisterPhoneWatcher(UserRegisterApp userRegisterApp)
	{
		this.activity = userRegisterApp ;
	}

	@Override
	public final void afterTextChanged(Editable s)
	{

	}

	@Override
	public final void beforeTextChanged(CharSequence s,int start,int count,
			int after)
	{

	}

	@Override
	public final void onTextChanged(CharSequence s,int start,int before,
			int count)
	{
		// Reads the EditText itself rather than s, so the size always matches the current content.
		String phone = activity.phoneEdit.getText().toString();
		if((!phone.equals("")))
			activity.phoneEdit.setTextSize(20);
		else
			activity.phoneEdit.setTextSize(15);
	}

}
