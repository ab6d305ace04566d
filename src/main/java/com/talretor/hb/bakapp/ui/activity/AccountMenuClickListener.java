/*
 * Routes taps on account menu rows by comparing each row's tag text with label strings held on the
 * AccountApp instance. Most matches open another screen, either with an explicit Intent or through
 * ActivityNavigator. The password-retrieval match instead starts a request on a new thread, bound
 * to the activity's handler, and stores the loading dialog it shows in app.dialogTwo.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.util.DialogUtil;

import alvoVan.max.request2.PasswordRetrieveRequest;

/**
 * 帐号菜单被点击的监听器
 * 
 */
final class AccountMenuClickListener implements OnClickListener  {
	/**
	 * Shared activity; every click reads its label fields, context and handler.
	 */
	final AccountApp app;
	
	AccountMenuClickListener(final AccountApp app){
		this.app =  app;
	}
	
	/**
	 * 菜单被点击触发的回调方法
	 */
	public final void onClick(final View view) {
		// Every clickable row must carry a tag, or toString throws NullPointerException here; a
		// tag that matches no label falls through every branch and does nothing.
		String view_title = view.getTag().toString(); // 点击事件的事件标题
		Bundle intentData = new Bundle();	// intent跳转时传输的数据
		if (view_title.equals(this.app.changePasswordLabel)) {
			intentData.putString("title", this.app.changePasswordLabel);
			Intent intent = new Intent(this.app.context, HBAccUpdatePwdApp.class);
			intent.putExtras(intentData);
			this.app.startActivity(intent);
		} else if (view_title.equals(this.app.recoverPasswordLabel)) {
			//取回密码
			PasswordRetrieveRequest accountRequest = new PasswordRetrieveRequest(this.app.handler, 4608);
			// Each tap starts a separate thread, so repeated taps start repeated requests.
			Thread thread = new Thread(accountRequest);
			thread.start();
			this.app.dialogTwo = DialogUtil.showLoadingDialog(this.app.context, "\u6b63\u5728\u5904\u7406,\u8bf7\u7a0d\u5019...");
		} else if (view_title.equals(this.app.switchAccountLabel)) {
			intentData.putString("title", this.app.switchAccountLabel);
			// The login screen receives the label as "title" and INDEX "1" as extras.
			intentData.putString("INDEX", "1");
			Intent intent = new Intent(this.app.context, UserLoginApp.class);
			intent.putExtras(intentData);
			this.app.startActivity(intent);
		} else if (view_title.equals(this.app.registerNumberLabel)) {
			intentData.putString("fromset", "1");	//从设置跳转到注册
			Intent intent = new Intent(this.app.context, UserRegisterApp.class);
			intent.putExtras(intentData);
			this.app.startActivity(intent);
		} else if (view_title.equals(this.app.blacklistLabel)) {	//黑名单管理
			ActivityNavigator.navigate(this.app.context, BlackListManagerApp.class, null);
		} else if (view_title.equals(this.app.queryBalanceLabel)) {	//查询余额
			ActivityNavigator.navigate(this.app.context, HBQueryBalance.class, null);
		}
	}
	
}
