/*
 * Routes clicks on PersonalInfoActivity's rows. Back returns RESULT_OK and finishes. The head and
 * background rows open their dialogs and record requestMode 16 or 17, which
 * PersonalInfoPhotoClickListener reads to choose how a photo is stored. The nickname and QQ rows
 * open their editors.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.ActivityNavigator;

final class PersonalInfoClickListener implements View.OnClickListener {

	PersonalInfoClickListener(PersonalInfoActivity personalInfoActivity) {
		this.activity = personalInfoActivity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_layout:
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			break;
		case R.id.head_layout:
			PersonalInfoActivity.showHeadPortraitDialog(activity);
			activity.requestMode = 16;
			break;
		case R.id.nick_name_layout:
			ActivityNavigator.startActivity(activity.context,
					HBEditNameApp.class, null);
			break;
		case R.id.qq_layout:
			Bundle bundle = new Bundle();
			// The QQ editor receives activity.photoPath, the field where PersonalInfoHandler
			// stores the QQ number.
			bundle.putString("qq", activity.photoPath);
			ActivityNavigator.startActivity(activity.context,
					HBEditQQActivity.class, bundle);
			break;
		case R.id.bg_layout:
			PersonalInfoActivity.showBgDialog(activity);
			activity.requestMode = 17;
			break;
		default:
			break;
		}
	}

	final PersonalInfoActivity activity;
}
