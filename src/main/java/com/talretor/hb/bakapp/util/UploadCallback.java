package com.talretor.hb.bakapp.util;

import com.talretor.hb.bakapp.bean.CardItem;
import com.talretor.hb.bakapp.ui.activity.ChatActivity;

import alvoVan.max.net.NetworkManager;
import alvoVan.max.request.TextRequest;

/**
 * The end of a voice upload: sends the uploaded file's url to the chat peer over IM, or tells the
 * user that the upload failed. The item holds the peer's jid (content) and the length in ms (count).
 */
public class UploadCallback {
	private final ChatActivity activity;
	private final CardItem item;

	public UploadCallback(ChatActivity activity, CardItem item) {
		this.activity = activity;
		this.item = item;
	}

	/** Called on the upload thread with the file's url on the server, or null. */
	public void onUploaded(String remoteUrl) {
		if (remoteUrl != null && remoteUrl.length() > 0) {
			int seconds = item.getCount() / 1000 == 0 ? 1 : item.getCount() / 1000;
			NetworkManager.getInstance().send(
					new TextRequest(ChatUtils.toPhoneNumber(item.getContent()), remoteUrl, seconds + "'"), null);
		} else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new MessageToast(activity, "语音发送失败");
				}
			});
		}
	}
}
