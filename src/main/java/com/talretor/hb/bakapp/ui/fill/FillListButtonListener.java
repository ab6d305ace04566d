/*
 * Handles the title bar buttons of the fill list screen by view id. The right button opens the
 * balance query when a login is stored; otherwise it finishes the screen and shows a toast asking
 * the user to log in. The left layout just finishes the screen.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.activity.HBQueryBalance;
import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.db.entity.ServerConfig;

final class FillListButtonListener implements View.OnClickListener {
	
	private final HBFillListApp activity;

	FillListButtonListener(final HBFillListApp activity) {
		this.activity = activity;	
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right_txt:
			// Logged in here means both the stored nickname and the device id are non-empty.
			if(!"".equals(ServerConfig.getNickname()) && !"".equals(ServerConfig.getDeviceId())) {
				// 进入到查询余额界面
				ActivityNavigator.startActivity(activity.activity, HBQueryBalance.class, null);			
			} else {
				activity.finish();
				// 提示用户请登陆后充值
				new MessageToast(activity.activity, "您还没登录，请返回登录后再充值！");
			}
			break;	
		case R.id.title_bar_left_layout:
			activity.finish();
			break;
		default:
			break;
		}
		
	}	
}
