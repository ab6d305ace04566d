/*
 * Receives pushed chat messages for ChatActivity and routes them to its requestHandler. The
 * MSG_EXTRA string may hold several JSON objects separated by NUL characters. Each of TYPE
 * "push.message" becomes either a voice download, run by a VoiceDownloadThread on a CardItem, or a
 * TextCard posted as message code 11. Broadcasts with any other action are dropped at once.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talretor.hb.bakapp.bean.CardItem;
import com.talretor.hb.bakapp.bean.TextCard;
import com.talretor.hb.bakapp.util.LogUtil;
import com.talretor.hb.bakapp.util.VoiceDownloadThread;

import alvoVan.max.response.TextResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class ChatMessageReceiver extends BroadcastReceiver {

	ChatMessageReceiver(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!intent.getAction().equals(
				"com.bon.depressedchat.MSG_RECEIVE_ACTION")) {
			return;
		}

		String msgExtra = intent.getStringExtra("MSG_EXTRA");
		
		// Splitting on the NUL character lets one broadcast carry several messages; for example
		// "{a}\0{b}" gives two pieces, each trimmed and parsed on its own.
		String[] split = msgExtra.split("\0");
		for(String s : split){
			s = s.trim();
			JSONObject json = null;
			// A piece that fails to parse or lacks TYPE is logged and skipped, and the loop moves
			// on to the next piece.
			try {
				json = new JSONObject(s);
				String type = json.getString("TYPE");
				LogUtil.info("messageType："+type);
				if("push.message".equals(type)){
					TextResponse textResp = new TextResponse(json);
					// A non-empty voice URL takes precedence, and the text content is then not
					// posted at all.
					if(!TextUtils.isEmpty(textResp.getVoiceUrl())){
						CardItem cItem = new CardItem(textResp.getSender(), textResp.getVoiceUrl());
						// The download runs on its own thread and reports back through the same
						// requestHandler.
						VoiceDownloadThread vdt = new VoiceDownloadThread(activity.requestHandler, cItem);
						vdt.start();
					}else{
						TextCard textCard = new TextCard(textResp.getSender(), textResp.getContent() );
						activity.requestHandler.obtainMessage(11, textCard ).sendToTarget();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	final ChatActivity activity;
}
