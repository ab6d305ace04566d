/*
 * Receives the voice recorder's result. On success it builds the upload URL from the platform id
 * and app id and picks the target jid. It adds the clip to the chat as an outgoing voice row
 * showing its length in seconds. It then uploads the file on a new thread whose callback holds a
 * CardItem with the target, URL, path and duration. On failure it only resets the recorder UI, and
 * only once recording has stopped.
 */
package com.talretor.hb.bakapp.ui.activity;

import java.io.File;

import com.talretor.hb.bakapp.bean.CardItem;
import com.talretor.hb.bakapp.image.DomainConfig;
import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.util.AppLog;
import com.talretor.hb.bakapp.util.AudioDurationUtils;
import com.talretor.hb.bakapp.util.ChatUtils;
import com.talretor.hb.bakapp.util.RecordListener;
import com.talretor.hb.bakapp.util.UploadCallback;
import com.talretor.hb.bakapp.util.UploadThread;
import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.request2.UrlEncoder;

final class RecordResultListener implements RecordListener {
    final ChatActivity activity;
    RecordResultListener(ChatActivity activity) { this.activity = activity; }
 
    public final void onRecordFinished(File recordedFile) {
			AppLog.log("onMediaRecorderResult=录制完成:"+recordedFile.getAbsolutePath() + " || 大小:"
					+ recordedFile.length());
			if(!activity.voiceRecorder.isRecording()){
				ChatActivity.resetRecorder(activity);

			}

			String areaid = ActivityNavigator.getPlatformId();
			String platformIdentify = null;
			platformIdentify = UrlEncoder.toHex(UrlEncoder.encodeUrl(areaid));
			// When the encoded platform id is null or empty, nothing is shown or uploaded.
			if (platformIdentify != null && !"".equals(platformIdentify)) {
				String serviceurl = "http://voice-upload.example:5678"
						+ DomainConfig.getDomainPage() + "?cd=0001&si=32&ap="
						+ platformIdentify + "&vi=" + ServerConfig.getAppId();
				String path = recordedFile.getAbsolutePath();
				
				int duration = AudioDurationUtils.getDuration(recordedFile);
				// An 8-character chat id is used as the target directly; otherwise the contact's
				// key is used if it is known, as for text messages.
				if (activity.chatId.length() == 8)
					activity.jid = activity.chatId;
				else if (activity.contact != null && activity.contact.key != null)
					activity.jid = activity.contact.key;
				// If neither condition above holds, the jid already set on the activity is used.
				activity.jid = ChatUtils.toJid(activity.jid);
				CardItem item = new CardItem(activity.jid, serviceurl,
						path, duration);
				
				// The duration is divided by 1000 into whole seconds with a floor of one: 2500
				// gives 2 and 300 gives 1.
				int timeLong = duration/1000 == 0? 1:duration/1000;
				// The type is the voice marker plus the local file path, the prefix form that
				// messageKind recognises.
				ChatActivity.addSentMessage(activity, timeLong + "'", ChatActivity.voiceSmsType + path,
				    "2");
				UploadCallback callback = new UploadCallback(activity,item);
				
				UploadThread thread = new UploadThread(callback, recordedFile,
						serviceurl);
				thread.start();

				
				
			}
			
		}
			
		public final void onRecordFailed() {
			AppLog.log("onMediaRecorderResult=录制失败");
			if(!activity.voiceRecorder.isRecording()){
				ChatActivity.resetRecorder(activity);
			}
		}
	}
