package com.talretor.hb.bakapp.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Same size rule as the alias field, applied to the password field.
 */
class UserLoginPasswordWatcher implements TextWatcher
{

	final UserLoginApp activity ;

	UserLoginPasswordWatcher(UserLoginApp userLoginApp)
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
	public void onTextChanged(CharSequence s,int start,int before,
			int count)
	{
		// Non-empty text shows at size 20, empty falls back to 15.
		if(!(activity.passwordEdit.getText().toString().equals("")))
			activity.passwordEdit.setTextSize(20);
		else
			activity.passwordEdit.setTextSize(15);
	}
}
