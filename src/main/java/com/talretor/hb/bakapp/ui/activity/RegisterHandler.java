package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.talretor.hb.bakapp.util.AccountCodec;
import com.talretor.hb.bakapp.util.ChatUtils;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.LogUtil;
import com.talretor.hb.bakapp.util.MessageToast;
import com.talretor.hb.bakapp.util.NoticeBroadcaster;
import com.talretor.hb.bakapp.util.ProductConfigFile;
import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.request2.AccountRequest;
import alvoVan.max.request2.BalanceFetcher;
import alvoVan.max.request2.BannerRequest;
import alvoVan.max.request2.PhoneRegisterRequest;
import alvoVan.max.request2.LoginTask;

import alvoVan.max.project.im.MaxApplication;

/**
 * Drives the registration flow on the register screen's thread: account replies, login replies,
 * countdown end and UI hint codes.
 */
class RegisterHandler extends Handler
{

    final UserRegisterApp activity ;

	RegisterHandler(UserRegisterApp userRegisterApp)
	{
		this.activity = userRegisterApp ;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 4896 :
		{
            AccountRequest account_request = (AccountRequest) msg.obj;
            // On success, SMS-key polling stops so the same key is not sent again.
            if (account_request.isSuccess()){
                UserRegisterApp.stopSmsKeyPoll(activity);
                // A new account with a password is saved and then logged in automatically.
                if (!"".equals(account_request.getAccount()) && !"".equals(account_request.getPassword())){
                    ServerConfig.setNickname(account_request.getAccount());
                    ServerConfig.setDeviceId(account_request.getPassword());
                    if(ChatUtils.isNotEmpty(account_request.getRegPhone())){
                        ServerConfig.setSessionId(account_request.getRegPhone());
                    }
                    SharedPreferences settings = activity.context.getSharedPreferences("shared_temp_data", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    // Clearing last_sms_key makes SmsKeyPollTask's check skip it from now on.
                    editor.putString("last_sms_key", "");
                    editor.commit();
                    UserRegisterApp.resetRegisterState(activity);
                    LoginTask loginTask = new LoginTask(activity.handler,account_request.getAccount(), 2,account_request.getPassword());
                    new Thread(loginTask).start();
                }else if(!"".equals(account_request.getAccount())) {

                    ServerConfig.setNickname(account_request.getAccount());
                    if(ChatUtils.isNotEmpty(account_request.getRegPhone())){
                        ServerConfig.setSessionId(account_request.getRegPhone());
                    }

                    activity.countdownTimer.cancel();
                    DialogUtil.dismissDialog(activity.waitDialog);
                    new MessageToast(activity.context,
                            "您已是掌上宝用户，欢迎回来");
                    Intent intent = new Intent(activity.context,
                            UserLoginApp.class);
                    activity.context.startActivity(intent);
                    activity.finish();

                }
                // This runs for both success branches; in the existing-user branch the saved pwd
                // is whatever device id was stored earlier.
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.context);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("acc", ServerConfig.getNickname());
                editor.putString("pwd", ServerConfig.getDeviceId());
                editor.commit();
            }else{
                // A failed request is resent while the state is 4 or less, so at most five retries
                // happen; after that the SMS key is cleared.
                if (activity.registrationState<=4){
                    activity.registrationState++;
                    UserRegisterApp.sendRegisterRequest(activity);
                }else{
                    SharedPreferences settings = activity.context.getSharedPreferences("shared_temp_data", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("last_sms_key", "");
                    editor.commit();

                }
            }
			break;
		}
		case 37:
		{
			activity.phoneEdit.setVisibility(View.VISIBLE);
			activity.phoneEdit.requestFocus();
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			break;
		}
		case 38:
		{
			// The countdown flag chooses the message; the dialog stays up for 2000 ms before
			// RegisterDismissRunnable acts on the same flag.
			if (activity.countdownFinished)
			{
				activity.waitDialog.setMessage("恭喜您，自动注册成功!");
			}
			else
			{
				activity.waitDialog.setMessage("自动注册失败，请手动注册!");
			}
			activity.countdownTimer.cancel();
			new Handler().postDelayed(new RegisterDismissRunnable(this), 2000L);
			break;
		}
		case 102:
		{
            DialogUtil.dismissDialog(activity.progressDialog);
            // A fresh wait dialog replaces any old one, and it can't be cancelled because the
            // countdown tick writes to it.
            activity.waitDialog = DialogUtil.createWaitDialog(activity.context, false, false, "");
            activity.waitDialog.setCancelable(false);
            activity.countdownTimer.start();
            // Without the capability the request is never sent and only the state is reset, though
            // the countdown has already started.
            if (activity.checkCapability()){
                LogUtil.d("register","register");
                UserRegisterApp.prepareRegister(activity);
                UserRegisterApp.sendRegisterRequest(activity);
            }else{
                LogUtil.d("!register","!register");
                UserRegisterApp.resetRegisterState(activity);
            }
            break;
		}
		case 36 :
		{
			try
			{
				activity.finish();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		}
		case 103 :
		{
			activity.progressDialog.dismiss();
			activity.showManualRegisterLayout();
			break;
		}
		case 35 :
		{
			DialogUtil.dismissDialog(activity.progressDialog);
			activity.phoneEdit.setVisibility(View.VISIBLE);
			activity.phoneEdit.requestFocus();
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            // msg.obj must be non-null, because toString is called before the null check.
            String errMsg = msg.obj.toString();
            if (errMsg!=null && !"".equals(errMsg))
            {
                new MessageToast(activity.context,errMsg);
            }
			break;
		}
		case 4144:
			DialogUtil.dismissDialog(activity.progressDialog);
			PhoneRegisterRequest loginRequest = (PhoneRegisterRequest)msg.obj; 
			if(loginRequest.isSuccess())
			{
				ServerConfig.setNickname(loginRequest.getAccount());
				ServerConfig.setDeviceId(loginRequest.getPassword());
               // The session is started by a login run with the stored nickname.
               Runnable r = new LoginTask(activity.handler,ServerConfig.nickname);
               new Thread(r).start();
            	activity.setResult(Activity.RESULT_OK, null) ;
            	activity.finish();
			}
			else
			{
				Toast.makeText(activity.context,loginRequest.getErrorMessage(loginRequest.getResultCode()),Toast.LENGTH_LONG).show();
                // Result code -2 closes registration and opens login, first storing the encoded
                // typed phone as the session id.
                if(loginRequest.getResultCode()==-2){
                    activity.finish();
                    if(activity.phoneEdit.getText().toString().length()>0){
                        ServerConfig.setSessionId(AccountCodec.encode(activity.phoneEdit.getText().toString()));
                    }
                    Intent intent = new Intent(activity,UserLoginApp.class);
                    activity.startActivity(intent);
                }
			}
			break;
		case 4160:
			LoginTask loginTask = (LoginTask)msg.obj; 
			new Thread(new BalanceFetcher(this)).start();
			// A failed login here shows nothing, but the balance fetch above still runs.
			if(loginTask.isSuccess())
			{
                MaxApplication.getInstance().syncData();
				UserLoginApp.onLoginResult(loginTask);
                //发送通知
                NoticeBroadcaster noticeBroadcaster = new NoticeBroadcaster(activity.context);
                noticeBroadcaster.notifyAccountChanged(loginTask.getPlugins());
                MaxApplication.getInstance().startSession(new Handler(),ServerConfig.getSessionId());

                //更新配置信息
                ProductConfigFile.writeConfig(ServerConfig.getSessionId());
                LogUtil.log("UserRegisterApp login success");
                MaxApplication.getInstance().setBannerRequest((BannerRequest)null);
                //发送登录成功广播
                Intent success_intent = new Intent("login_success_action");
                // Local broadcast so in-app listeners learn that login succeeded.
                LocalBroadcastManager.getInstance(MaxApplication.getInstance()).sendBroadcast(success_intent);
                MaxApplication.getInstance().onLoginSuccess();
			}
			break;
		}
		super.handleMessage(msg);
	}

}
