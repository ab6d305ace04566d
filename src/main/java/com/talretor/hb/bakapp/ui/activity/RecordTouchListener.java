/*
 * Drives hold-to-talk recording on its view. Pressing starts recording into a new temporary .amr
 * file if the IM socket is connected and external storage is mounted, and releasing stops it. With
 * no connection it shows a notice and asks the application to reconnect. With no storage it resets
 * the button and shows a no-SD-card message.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.talretor.hb.bakapp.util.AppLog;
import com.talretor.hb.bakapp.util.HttpUtil;
import com.talretor.hb.bakapp.util.MessageToast;
import alvoVan.max.net.SocketClient;

import java.io.File;
import java.io.IOException;

final class RecordTouchListener implements View.OnTouchListener {
    final ChatActivity activity;
    RecordTouchListener(ChatActivity activity) { this.activity = activity; }

    public final boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(SocketClient.getInstance().isConnecting()){
					try {
						boolean b = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
						// 判断是否存在SD卡
						if (b) {
							ChatActivity.showRecording(activity);
							// 创建临时音频文件
							File soundFile = HttpUtil.createTempFile("record_",
							    ".amr", "sdcard/handbb/Recorder");
								//录制开始
								activity.voiceRecorder.startRecording(soundFile);
								
						} else {
							ChatActivity.setRecordingButton(activity);
							@SuppressWarnings("unused")
							MessageToast mtt = new MessageToast(
					    activity, "未插入SD卡");
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else {
        	Toast.makeText(activity.activityContext, "IM正在重连，请稍后",
        		Toast.LENGTH_SHORT).show();
			    activity.maxApplication.t();//重连IM
            }
				break;

			case MotionEvent.ACTION_UP:
				AppLog.log("___松开 按钮___");
				// A release while not recording, such as after a refused or failed start, only
				// restores the button.
				if(activity.voiceRecorder.isRecording()){
					ChatActivity.resetRecorder(activity);
					activity.voiceRecorder.stopRecording();
					// 停止录音
					
				} else {
					ChatActivity.resetRecorderButton(activity);
				}
				
				break;
			}

			// Returning true for every event keeps the gesture with this view, so the release
			// reaches it.
			return true;	
	}
}
