/*
 * Sends the typed text over IM when the box is not empty and the socket is connected, then closes
 * the smiley panel. With no connection it shows a notice and requests a reconnect. With an empty
 * box it shows an empty-input prompt.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.talretor.hb.bakapp.util.MessageToast;
import alvoVan.max.net.SocketClient;

final class SendSmsClickListener implements View.OnClickListener {
    final ChatActivity activity;
    SendSmsClickListener(ChatActivity activity) { this.activity = activity; }
 
    public final void onClick(View v) {
		String textMessage = activity.inputEditText.getText().toString();
		// 输入不为空，发送
		if (!"".equals(textMessage)) {
			if(SocketClient.getInstance().isConnecting()){
				ChatActivity.sendImMessage(activity, textMessage);
				if (activity.smileyLayout.isShown()) {
					activity.smileyLayout.setVisibility(View.GONE);

				}

			}else {
        	    Toast.makeText(activity.activityContext, "IM正在连接，请稍后",
        	        Toast.LENGTH_SHORT).show();
			    activity.maxApplication.t();//重连IM
            }

			
			
		} else {
			@SuppressWarnings("unused")
			MessageToast mtt = new MessageToast(activity.activityContext, "请输入短信内容！");
		}
	}
}
