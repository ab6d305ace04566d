/*
 * Opens the per-account fill detail screen when a list item is tapped, carrying chargeSelf and the
 * item's UserInfo under the key target. Without a stored nickname and device id it instead
 * finishes the list screen and shows a login toast.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.os.Bundle;
import android.view.View;

import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.request.model.UserInfo;

final class FillListOpenListener implements View.OnClickListener {
	private final HBFillListApp activity;
	private final UserInfo targetItem;

	FillListOpenListener(final HBFillListApp activity, final UserInfo targetItem) {
		this.activity = activity;
		this.targetItem = targetItem;
	}

	@Override
	public final void onClick(View v) {
		// 检查登陆状态是否已经登陆  
		if(!"".equals(ServerConfig.getNickname()) && !"".equals(ServerConfig.getDeviceId())) {
			// 已经登录
			Bundle b = new Bundle();
			b.putBoolean("CHARGE_SELF", activity.chargeSelf);
			// targetItem is fixed when the listener is created, so each row needs its own listener
			// instance.
			b.putSerializable("target", targetItem);

			// 跳转到账号客户充值明细界面
	        ActivityNavigator.startActivity(activity.activity, HBFillListApp2.class, b);
			
		} else {
			
			// 未登录，返回到上页
			activity.finish();
			
			// 提示用户请登陆后充值
			new MessageToast(activity.activity, "您还没登录，请返回登录后再充值！");
		}
	}

}
