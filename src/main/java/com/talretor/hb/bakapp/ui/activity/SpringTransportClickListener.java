package com.talretor.hb.bakapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.service.LoopCallService;
import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.wxapi.WXEntryActivity;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.MaxApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Click handler for the SpringTransportApp screen; one instance serves every clickable view there
 * and dispatches on the view id.
 */
final class SpringTransportClickListener implements View.OnClickListener
{

	final SpringTransportApp activity ;

	SpringTransportClickListener(SpringTransportApp springTransportApp)
	{
		this.activity = springTransportApp ;
	}

	@Override
	public final void onClick(View v)
	{
		boolean state ;
		switch (v.getId())
		{
			case R.id.title_bar_left_layout :
				activity.finish();
				break;
			case R.id.btn_right_txt :
				// An empty nickname or device id is treated as not registered, so the user goes to
				// registration instead of the WX entry screen.
				if("".equals(ServerConfig.getNickname())||
						"".equals(ServerConfig.getDeviceId())){ActivityNavigator.start(activity,
						UserRegisterApp.class, null);//注册
				}else {activity.startActivity(new Intent(activity, WXEntryActivity.class));}
				break;
			case R.id.choice_for_call_way :
			case R.id.choice_for_response_way :
				// The tag must already hold a Boolean, or the cast fails; it stores the current
				// switch state, and the flipped value is written back after updating the image.
				state = !((Boolean) v.getTag());
				SpringTransportApp.setSwitchImage((ImageView) v,state);
				v.setTag(state);
				break;
			case R.id.phone_number :
				// The dialog is created lazily once and reused on later clicks.
				if(activity.phoneDialog==null)
				{
					activity.phoneDialog = SpringTransportApp.createPhoneDialog(activity) ;
				}
				if (!activity.phoneDialog.isShowing())
				{
					activity.phoneDialog.show();
				}
				break;
			case R.id.start_call :
				if(MaxApplication.getInstance().checkLogin(activity)){
					String number = null ;
					number = activity.phoneNumberText.getText().toString() ;
					// 取文本中的第一段数字作为号码
					String regEx = "\\d+" ;
					Pattern pat = Pattern.compile(regEx);
					Matcher mat = pat.matcher(number);
					// Only the first run of digits is kept, e.g. "Beijing    01012345" gives
					// "01012345"; the break stops after the first match.
					while(mat.find() && !"".equals(mat.group()))
					{
						number = mat.group() ;
						break ;
					}
					// Text with no digits keeps the whole original string, so only empty input
					// reaches this toast.
					if(number ==null || "".equals(number))
					{
						Toast.makeText(activity,"请输入号码！", Toast.LENGTH_SHORT).show();
						break;
					}
					Bundle bundle = new Bundle();
					bundle.putString("phone_number",number.trim());
					// Both switch tags must hold Booleans here, as the toggle case keeps them.
					bundle.putBoolean("response_way",(Boolean)activity.responseWayChoice.getTag());
					bundle.putBoolean("call_way",(Boolean)activity.callWayChoice.getTag());
					Intent intent = new Intent(activity,LoopCallService.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtras(bundle);
					activity.startService(intent);
				}
				break;
			case R.id.end_recall :
				Intent stopRecallBroadCastIntent = new Intent();
				stopRecallBroadCastIntent.setAction("hb.action.stoprecall");
				activity.sendBroadcast(stopRecallBroadCastIntent);
				break;
		}
	}

}
