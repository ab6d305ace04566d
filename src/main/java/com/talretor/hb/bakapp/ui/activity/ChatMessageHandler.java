/*
 * Reacts to IM events by what code: 0 after a text is sent, 1 when the connection is down, 11 for
 * an incoming text and 12 for an incoming voice clip. For an incoming message, the sender is
 * compared with the open chat's jid converted to a phone number. On a match it is appended to the
 * activity's list as a map with kind "1" and the current time, and the adapter refreshes.
 * Otherwise it is saved through ChatUtils.saveMessage with the display name looked up for that
 * number.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talretor.hb.bakapp.bean.CardItem;
import com.talretor.hb.bakapp.bean.TextCard;
import com.talretor.hb.bakapp.util.AppLog;
import com.talretor.hb.bakapp.util.ChatUtils;
import com.talretor.hb.bakapp.util.ContactLookup;
import com.talretor.hb.bakapp.util.MessageKeys;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request.TextRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

final class ChatMessageHandler extends Handler{
    final ChatActivity activity;
    ChatMessageHandler(ChatActivity activity) { this.activity = activity; }
 
    @Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			TextRequest cha = (TextRequest) msg.obj;

			// Adds the sent text to the list as an outgoing text row, then clears and refocuses
			// the input box for the next message.
			ChatActivity.addSentMessage(activity, cha.getText(), ChatActivity.freeSmsType, "2");

			activity.inputEditText.setText("");
			activity.inputEditText.requestFocus();
			AppLog.log("send successful");
		}
			break;
		case 1: {

			Toast.makeText(activity.activityContext, "IM正在重连，请稍后",
        Toast.LENGTH_SHORT).show();
			// Shows a notice and asks the application to reconnect; the message is not resent
			// here.
			activity.maxApplication.t();//重连IM
		}
			break;

		// 11: incoming text. It is shown only if it belongs to the open chat; otherwise only the
		// notification is posted (the main screen's ImHandler stores and counts it).
		case 11: {
			TextCard message = (TextCard) msg.obj;
			String address = message.getContent();
			String body = message.getText();
			// 判断是否在该联系人聊天页面,如果是则显示该信息到列表
			if (address != null && activity.jid != null
					&& address.equals(ChatUtils.toPhoneNumber(activity.jid))) {
					HashMap<String, Object> contact = new HashMap<String, Object>();
					String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.format(new Date());
					contact.put(MessageKeys.KIND, "1");
					contact.put(MessageKeys.TIME, date);
					contact.put(MessageKeys.CONTENT, body);
					contact.put(MessageKeys.TYPE, ChatActivity.freeSmsType);
					activity.chatMessages.add(contact);
					activity.messageAdapter.notifyDataSetChanged();

			} else {
					// 否则只保存到数据库
					String displayName = ContactLookup
							.getDisplayName(ChatUtils.toPhoneNumber(address), activity.activityContext);
					ChatUtils.saveMessage(activity, ChatUtils.toPhoneNumber(address),
							body, displayName);
			}
		}
			break;

		case 12: {
			CardItem item = (CardItem)msg.obj;
			String address = item.getPhone();
			// The count is divided by 1000 into whole seconds with a floor of one: 2500 gives 2
			// and 400 gives 1.
			int timeLong = item.getCount()/1000 == 0 ? 1 :item.getCount()/1000;
			if(address!=null&&activity.jid!=null&&address.equals(ChatUtils.toPhoneNumber(activity.jid))){
				// Shown only: the main screen's ImHandler has already stored it.
				HashMap<String, Object> voice = new HashMap<String, Object>();
				voice.put(MessageKeys.KIND, "1");
				voice.put(MessageKeys.TIME, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				voice.put(MessageKeys.CONTENT, timeLong + "'");
				// The voice marker plus the item's number forms the type, which messageKind
				// recognises by its prefix.
				voice.put(MessageKeys.TYPE, ChatActivity.voiceSmsType + item.getNumber());
				activity.chatMessages.add(voice);
				activity.messageAdapter.notifyDataSetChanged();
			}else{
				String displayName = ContactLookup
						.getDisplayName(ChatUtils.toPhoneNumber(address), activity.activityContext);
				ChatUtils.saveMessage(activity, ChatUtils.toPhoneNumber(address), "语音消息",
						displayName);
			}
		}

			break;

        default:
            break;

        }
    }
}
