package com.talretor.hb.bakapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class MaxIMBroadcast extends BroadcastReceiver {
	private Handler handler;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		//接收到某个Intent之后会执行
		Message msg = new Message();
		msg.what = 0x2724;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

}
