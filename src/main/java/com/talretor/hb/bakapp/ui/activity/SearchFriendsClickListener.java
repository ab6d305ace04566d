/*
 * Handles SearchFriendsActivity's buttons: back finishes, invite opens MaxInviteFriend, and the
 * right text button searches for the typed phone number. A search shows a loading dialog stored in
 * inviteDialog and runs an AccountInfoRequest on a new thread with the activity's handler and the
 * number.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.request2.AccountInfoRequest;

final class SearchFriendsClickListener implements View.OnClickListener {

	SearchFriendsClickListener(SearchFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		case R.id.title_bar_left_layout:
			activity.finish();
			break;
		case R.id.invite_friends:
			ActivityNavigator.startActivity(activity, MaxInviteFriend.class,
					null);
			break;
		case R.id.btn_right_txt:
			String number = activity.searchEdit.getText().toString();
			// Both checks must pass, exactly 11 characters and isMobileNumber; a 10-digit entry,
			// for example, fails on length alone and only a toast is shown.
			if (number.length() != 11 || !SearchFriendsActivity.isMobileNumber(number)) {
				new MessageToast(activity, "请输入正确的手机号码！");
			} else {
				activity.inviteDialog = DialogUtil.showLoadingDialog(activity,
						"请稍候...");
				Thread thread = new Thread(new AccountInfoRequest(
						activity.handler, number));
				thread.start();
			}
			break;
		}
	}

	final SearchFriendsActivity activity;
}
