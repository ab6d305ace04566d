package com.talretor.hb.bakapp.util;

import android.content.Context;

import alvoVan.max.db.entity.ConversationInfo;
import alvoVan.max.db.sms.SmsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The keys of one chat message map, and the loading of a chat's stored messages as such maps.
 */
public final class MessageKeys {
	/** the stored row id, as a String */
	public static final String ID = "ID";
	/** the message text (MenuActionHandler copies the literal key "CONTENT") */
	public static final String CONTENT = "CONTENT";
	/** "yyyy-MM-dd HH:mm:ss" */
	public static final String TIME = "TIME";
	/** the peer's display name */
	public static final String NAME = "NAME";
	/** direction: "1" received, "2" sent */
	public static final String KIND = "KIND";
	/** ChatActivity.freeSmsType, or ChatActivity.voiceSmsType followed by the voice file path */
	public static final String TYPE = "TYPE";
	public static final String DIRECTION = "DIRECTION";
	public static final String MESSAGE_ID = TYPE;
	public static final String MESSAGE_TYPE = KIND;

	/** The messages stored for a chat, oldest first; never null. */
	public List<HashMap<String, Object>> loadMessages(Context context, String chatId) {
		List<HashMap<String, Object>> messages = new ArrayList<HashMap<String, Object>>();
		for (ConversationInfo row : SmsStore.querySmsByColumns(new String[] { "address" }, new String[] { chatId })) {
			HashMap<String, Object> message = new HashMap<String, Object>();
			message.put(ID, "" + row.getConversationId());
			message.put(CONTENT, "" + row.getGroupName());
			message.put(TIME, row.getLastTime());
			message.put(NAME, "" + row.getLastMessage());
			message.put(TYPE, "" + row.getAccount());
			message.put(KIND, "" + row.getNote());
			messages.add(message);
		}
		return messages;
	}
}
