package com.talretor.hb.bakapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class HBEventReceiver extends BroadcastReceiver {
	private ArrayList<Handler> handlers = new ArrayList<Handler>();
	private Message lastMessage;

	private void dispatchMessage(Message m) {
		if (m != null) {
			for (int i = 0; i < handlers.size(); i++) {
				Handler t = handlers.get(i);
				if (t != null) {
					Message copied_m = new Message();
					copied_m.copyFrom(m);
					t.sendMessage(copied_m);
				}
			}
		}
	}

	public final void addHandler(Handler handler) {
		handlers.add(handler);
	}
	
	public final void removeHandler(Handler handler) {
		handlers.remove(handler);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals("com.max.pjsvc.indication")) {
			if (intent.getExtras().getString("type").equals("call-event")) {
				if (intent.getExtras().getString("event").equals("incoming")) {
					lastMessage = new Message();
					lastMessage.what = 0x1102;
					lastMessage.obj = intent.getExtras().getString("callee");
					dispatchMessage(lastMessage);
				} else if (intent.getExtras().getString("event")
						.equals("talking")) {
					lastMessage = new Message();
					lastMessage.what = 0x1104;
					lastMessage.obj = "正在通话";
					dispatchMessage(lastMessage);
				} else if (intent.getExtras().getString("event").equals("idle")) {
					lastMessage = new Message();
					lastMessage.what = 0x1105;
					lastMessage.obj = "挂断电话";
					lastMessage.arg1 = intent.getExtras().getInt("code");
					dispatchMessage(lastMessage);
				} else if (intent.getExtras().getString("event")
						.equals("outgoing")) {
					lastMessage = new Message();
					lastMessage.what = 0x1103;
					lastMessage.obj = "正在呼叫";
					dispatchMessage(lastMessage);
				} else if (intent.getExtras().getString("event")
						.equals("on_start_media")) {
					lastMessage = new Message();
					lastMessage.what = 0x1108;
					lastMessage.obj = "媒体放音";
					dispatchMessage(lastMessage);
				}
			} else if (intent.getExtras().getString("type")
					.equals("regist-event")) {
				if (intent.getExtras().getString("event").equals("online")) {
					lastMessage = new Message();
					lastMessage.what = 0x1110;
					lastMessage.obj = "登录成功";
					dispatchMessage(lastMessage);
				} else if (intent.getExtras().getString("event")
						.equals("offline")) {
					lastMessage = new Message();
					lastMessage.what = 0x1111;
					lastMessage.obj = "登录失败，处于离线状态!";
					dispatchMessage(lastMessage);
				}
			}
		}
	}
}
