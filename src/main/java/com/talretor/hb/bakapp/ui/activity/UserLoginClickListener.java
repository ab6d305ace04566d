package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.ActivityNavigator;

/**
 * Click dispatcher for the login screen; unknown ids are ignored.
 */
class UserLoginClickListener implements View.OnClickListener
{

	final UserLoginApp activity ;

	UserLoginClickListener(UserLoginApp userLoginApp)
	{
		this.activity = userLoginApp ;
	}

	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.loginButton :
			{
				UserLoginApp.attemptLogin(activity);
				break;
			}
			case R.id.fotget_password :
			{
				UserLoginApp.requestPasswordReset(activity);
				break;
			}
			case R.id.title_bar_left_layout :
			{
				// Reports a cancel to the caller before closing, so a startActivityForResult
				// caller sees RESULT_CANCELED.
				activity.setResult(Activity.RESULT_CANCELED, null);
				activity.finish();
				break;
			}
			case R.id.checkNetwork :
			{
				ActivityNavigator.start(activity, AnalysisNetworkActivity.class, null);
				break;
			}
			default :
				break;
		}
	}

}
