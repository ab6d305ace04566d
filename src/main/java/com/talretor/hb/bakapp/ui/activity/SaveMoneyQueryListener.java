/*
 * Opens the mobile data query screen when the title bar's right-hand text is clicked, passing the
 * page title as an extra. Clicks on other views do nothing.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Intent;
import android.view.View;

import com.talretor.hb.bakapp.R;

final class SaveMoneyQueryListener implements View.OnClickListener {
	final HBSaveMoneyActivity activity;

	SaveMoneyQueryListener(HBSaveMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_right_txt: {
				Intent intent = new Intent(activity, HBCxllActivity.class);
				intent.putExtra("title", "手机流量查询");
				activity.startActivity(intent);
				break;
			}
		}
	}
}
