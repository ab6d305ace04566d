package com.talretor.hb.bakapp.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enlarges the alias text while it holds text and shrinks it back to the hint size once empty.
 */
class UserLoginPhoneWatcher implements TextWatcher
{
	final UserLoginApp activity ;

	UserLoginPhoneWatcher(UserLoginApp userLoginApp)
	{
		activity = userLoginApp;
	}

	@Override
	public void afterTextChanged(Editable arg0)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence arg0,int arg1,int arg2,
			int arg3)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s,int start,int before,
									int count)
	{
		// Reads the field itself rather than s, so the size tracks the current content: 20 when
		// non-empty, 15 when empty.
		if(!(activity.aliasEdit.getText().toString().equals("")))
			activity.aliasEdit.setTextSize(20);
		else
			activity.aliasEdit.setTextSize(15);
	}
}
