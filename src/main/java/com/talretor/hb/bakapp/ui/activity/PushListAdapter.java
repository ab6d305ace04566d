package com.talretor.hb.bakapp.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.ChatUtils;

import alvoVan.max.project.im.push.AlertItem;
import alvoVan.max.project.im.push.BaseItem;
import alvoVan.max.project.im.push.NoticeItem;
import alvoVan.max.project.im.model.PushMessage;
import alvoVan.max.project.im.push.ShowItem;

import java.util.ArrayList;

/**
 * 已收推送消息 ListView Adapter
 * 
 * 
 */
final class PushListAdapter extends BaseAdapter {
	
	final MaxPushActivity activity;

	/**
	 * Own copy of the list, so the caller's list can change without changing what is shown.
	 */
	private ArrayList<PushMessage> contacts = new ArrayList<PushMessage>();

	private int[] pushIcons = { R.drawable.push_info, R.drawable.push_adv,
			R.drawable.push_news, R.drawable.push_feed, R.drawable.push_software };

	private int[] pushIconsRead = { R.drawable.push_info_look,
			R.drawable.push_adv_look, R.drawable.push_news_look,
			R.drawable.push_feed_look, R.drawable.push_software_look };

	private Context context;

	public PushListAdapter(MaxPushActivity activity, Context context, ArrayList<PushMessage> list) {
		this.activity = activity;
		this.context = context;
		contacts.clear();
		contacts.addAll(list);
	}

	public final ArrayList<PushMessage> getContacts() {
		return contacts;
	}

	public final void setContacts(ArrayList<PushMessage> contacts) {
		this.contacts.clear();
		this.contacts.addAll(contacts);
	}

	@Override
	public final int getCount() {
		return contacts.size();
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int id) {
		return id;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is never reused.
		convertView = LayoutInflater.from(context).inflate(R.layout.push_list_item, null);
		TextView titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
		TextView spanTextView = (TextView) convertView.findViewById(R.id.spanTextView);
		convertView.findViewById(R.id.push_icon);
		TextView timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);

		PushMessage pccc = contacts.get(position);

		// 1.设置显示时间
		if (pccc.getTime() != null) {
			timeTextView.setText(ChatUtils.formatTime(pccc.getTime()));
		}
		// 2.设置标题头
		titleTextView.setText("" + pccc.getExtra());
		
		// 4.设置正文摘要
		for (BaseItem item : pccc.getItems()) {
			if (item instanceof AlertItem) {
			} else if (item instanceof NoticeItem) {
			} else if (item instanceof ShowItem) {
				ShowItem si = (ShowItem) item;
				spanTextView.setText("" + si.getTitle());
			}
		}

		// 3.设置图标
		boolean isRead = pccc.isRead();
		// The icon set is picked from read state but not applied to the push_icon view.
		int[] icons = (isRead) ? pushIconsRead : pushIcons;

		// 5.处理条纹
		if (position % 2 == 0)
			convertView.setBackgroundColor(Color.rgb(241, 241, 241));
		else
			convertView.setBackgroundColor(Color.rgb(233, 233, 233));
		return convertView;
	}
}
