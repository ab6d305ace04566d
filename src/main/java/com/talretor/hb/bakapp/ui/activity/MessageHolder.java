/*
 * Root of the chat row holders. Subclasses look up their views in findViews and extend bindData,
 * which first decides whether the row shows a timestamp.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.talretor.hb.bakapp.util.MessageKeys;
import alvoVan.max.db.sms.RecordDao;
import alvoVan.max.db.sms.SmsStore;

import java.util.Date;
import java.util.HashMap;

abstract class MessageHolder {
	TextView timeText;

	private MessageHolder(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}

	MessageHolder(ChatMessageAdapter adapter, byte unused) {
		this(adapter);
	}

	abstract void findViews(View view);

	void bindData(HashMap<String, Object> message) {
		String timeStr = message.get(MessageKeys.TIME).toString();
		Date time = RecordDao.parseDate(timeStr, "yyyy-MM-dd HH:mm:ss");
		// The timestamp is hidden when the previous message in chatMessages is not more than ten
		// seconds earlier. The first row (index 0) and a message that is not found (index -1)
		// always show it.
		int index = this.adapter.activity.chatMessages.indexOf(message);
		if ((index > 0)
				&& !ChatMessageAdapter.isMoreThanTenSecondsLater(timeStr,
						((HashMap) this.adapter.activity.chatMessages
								.get(index - 1))
								.get(MessageKeys.TIME).toString())) {
			this.timeText.setVisibility(View.GONE);
			return;
		}
		this.timeText.setVisibility(View.VISIBLE);
		this.timeText.setText(SmsStore.formatDate(time));
	}

	final ChatMessageAdapter adapter;
}
