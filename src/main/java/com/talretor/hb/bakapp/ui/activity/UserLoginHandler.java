package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.LogUtil;
import com.talretor.hb.bakapp.util.MessageToast;
import com.talretor.hb.bakapp.util.NoticeBroadcaster;
import com.talretor.hb.bakapp.util.ProductConfigFile;
import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.request2.PasswordRetrieveRequest;
import alvoVan.max.request2.BalanceFetcher;
import alvoVan.max.request2.BannerRequest;
import alvoVan.max.request2.LoginTask;

import alvoVan.max.project.im.MaxApplication;

/**
 * Runs on the login screen's thread and reacts to results of account, login and confirm-dialog
 * requests by their what code.
 */
final class UserLoginHandler extends Handler
{
	final UserLoginApp loginActivity ;

	UserLoginHandler(UserLoginApp userLoginApp)
	{
		this.loginActivity = userLoginApp ;
	}

	@Override
	public void handleMessage(Message message){
		switch (message.what){
			// Account lookup result: a login is started only when the request succeeded and both
			// account and password are non-empty.
			case 4624:
				DialogUtil.dismissDialog(loginActivity.progressDialog);
				String phoneNum = ((PasswordRetrieveRequest) message.obj).getAccount();
				// The password is kept on the activity because the login-success branch later
				// stores it as the device id.
				loginActivity.password = ((PasswordRetrieveRequest) message.obj).getPassword();
				if(((PasswordRetrieveRequest) message.obj).isSuccess()&&phoneNum!=null&&loginActivity.password!=null
						&&!"".equals(phoneNum)&& !"".equals(loginActivity.password)){
					Runnable loginTask = new LoginTask(loginActivity.handler,phoneNum, 2,loginActivity.password);
					new Thread(loginTask).start();
				}else{
					DialogUtil.showTitledMessage(UserLoginApp.activityContext,
							"找回密码",((PasswordRetrieveRequest) message.obj).getResultMessage());
				}
				break;
			case 4160:
				DialogUtil.dismissDialog(loginActivity.progressDialog);
				LoginTask loginTask = (LoginTask)message.obj;
				// Balance is fetched after every login result, success or failure.
				new Thread(new BalanceFetcher(this)).start();
				// isSuccess is called before the null check, so a null task would fail first.
				if (loginTask.isSuccess()&&loginTask!=null)
				{
					// Data sync runs only when the activity's index is 1.
					if(loginActivity.index == 1)
					{
						UserLoginSyncThread thread = new UserLoginSyncThread(loginActivity);
						thread.start();
					}
					ServerConfig.setDeviceId(loginActivity.password);
					new MessageToast(UserLoginApp.activityContext,
						"登录成功");
					UserLoginApp.onLoginResult(loginTask);
					//发送通知
					NoticeBroadcaster noticeBroadcaster = new NoticeBroadcaster(UserLoginApp.activityContext);
					noticeBroadcaster.notifyAccountChanged(loginTask.getPlugins());
					loginActivity.setResult(Activity.RESULT_OK, null);

					MaxApplication.getInstance().startSession(new Handler(),ServerConfig.getSessionId());

					// An account id equal to the phone shows the binding prompt and keeps the
					// screen open; otherwise it closes with RESULT_OK.
					if (loginTask.getAccountId().equals(loginTask.getPhone()))
					{
						UserLoginApp.showBindPhoneDialog(loginActivity);
					}
					else
					{
						loginActivity.setResult(Activity.RESULT_OK);
						loginActivity.finish() ;
					}


					//更新配置信息
					ProductConfigFile.writeConfig(ServerConfig.getSessionId());
					LogUtil.log("UserLoginApp login success");
					MaxApplication.getInstance().setBannerRequest((BannerRequest)null);
				}else{
					String errMsg = loginTask.getErrorMessage(loginTask.getResultCode());
					MessageToast toast = new MessageToast(UserLoginApp.activityContext, errMsg);
				}
				break;
			// Confirm-dialog result: it starts an account lookup whose reply arrives as 4624,
			// under a fresh loading dialog.
			case 101:
				DialogUtil.dismissDialog(loginActivity.progressDialog);
				PasswordRetrieveRequest newQuest = new PasswordRetrieveRequest(this, 4624);
				new Thread(newQuest).start();
				loginActivity.progressDialog = DialogUtil.showLoadingDialog(UserLoginApp.activityContext,"正在处理,请稍候...");
				break;
			case 102:
				DialogUtil.dismissDialog(loginActivity.progressDialog);
				break;
			case 4608:
				DialogUtil.dismissDialog(loginActivity.progressDialog);

				PasswordRetrieveRequest request = (PasswordRetrieveRequest) message.obj;
				// arg1 of 0 asks for confirmation first, and that answer comes back as 101 or 102;
				// any other value only shows the message.
				if (message.arg1 == 0){
					loginActivity.progressDialog = DialogUtil.showConfirmDialog(UserLoginApp.activityContext,
							this,"找回密码",request.getResultMessage());
				}else{
					DialogUtil.showTitledMessage(UserLoginApp.activityContext,
							"找回密码",request.getResultMessage());
				}
				break;
		}
		super.handleMessage(message);
	}
}
