/*
 * Shows call records in a ListView, one row per record, with a name, the number or participants, a
 * call count, a type icon, a time and an area. getView fills each row from the record and from the
 * app-wide name map. Row taps, taps on the call area and long presses go to
 * RecordCallClickListener, RecordDialClickListener and RecordLongClickListener, which share
 * selectMode, selectedRecords and handler with this adapter. Missing areas are requested from
 * CallbackHost, and AreaLookupCallback finds the row again by the tag set here. setRecords and
 * setRecordsByNumber only swap references; the list redraws after notifyDataSetChanged.
 */
package com.talretor.hb.bakapp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.CallbackHost;

import alvoVan.max.db.entity.ChatMessage;
import alvoVan.max.project.im.MaxApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CallRecordAdapter extends BaseAdapter {
	private List<ChatMessage> records;
	/**
	 * Maps a sender string to all records for that sender; for a single-number row, getView shows
	 * the size of that list as the call count, or no count when the sender is absent.
	 */
	private HashMap<String, List<ChatMessage>> recordsByNumber;
	Context context;
	ListView listView;
	Handler handler;
	/**
	 * Records picked in select mode: one list object for the adapter's lifetime, edited in place
	 * by setSelected and by the three record click listeners.
	 */
	List<ChatMessage> selectedRecords;
	boolean selectMode;
	private LayoutInflater inflater;
	/**
	 * The holder of the row getView is binding right now; updateTypeIcon writes through it, so
	 * updateTypeIcon may only be called after getView has set it.
	 */
	private CallRecordViewHolder holder;

	public CallRecordAdapter(Context context, List<ChatMessage> records,
			ListView list, HashMap<String, List<ChatMessage>> myrecordsByNumber,
			Handler myHandler) {
		super();
		this.records = records;
		this.listView = list;
		this.recordsByNumber = myrecordsByNumber;
		this.context = context;
		handler = myHandler;
		selectedRecords = new ArrayList<ChatMessage>();
	}

	private void updateTypeIcon(int color, int imageId) {
		holder.nicknameView.setTextColor(color);
		holder.iconView.setImageResource(imageId);
	}

	public final ChatMessage getRecord(int position) {
		return records.get(position);
	}

	public final List<ChatMessage> getSelected() {
		return selectedRecords;
	}

	public final void setRecordsByNumber(
			HashMap<String, List<ChatMessage>> recordsByMyNumber) {
		this.recordsByNumber = recordsByMyNumber;

	}

	/**
	 * Copies into the existing list rather than replacing it, so listeners that already hold
	 * getSelected() see the change.
	 */
	public final void setSelected(List<ChatMessage> myRecords) {
		selectedRecords.clear();
		selectedRecords.addAll(myRecords);
	}

	public final void exitSelectMode() {
		selectMode = false;
	}

	/**
	 * Swaps the list reference only; getCount reports the new size the next time the ListView
	 * asks, after notifyDataSetChanged.
	 */
	public final void setRecords(List<ChatMessage> myRecords) {
		records = myRecords;
	}

	public final List<ChatMessage> getItems() {
		return records;
	}

	@Override
	public final int getCount() {
		return records.size();
	}

	@Override
	public final Object getItem(int position) {
		return getRecord(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		final ChatMessage record = getRecord(position);
		// view打气筒
		if (convertView == null) {
			// A new row inflates the layout once, finds its views and keeps them in a holder
			// stored as the view's tag, so recycled rows skip the lookups.
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new CallRecordViewHolder(this);
			convertView = inflater.inflate(R.layout.callrecord_list, null);
			holder.nicknameView = ((TextView) convertView.findViewById(R.id.callrecord_nickname));
			holder.typeView = ((TextView) convertView.findViewById(R.id.text_callrecord_type));
			holder.numberView = ((TextView) convertView.findViewById(R.id.callrecord_num));
			holder.areaView = ((TextView) convertView.findViewById(R.id.area));
			holder.iconView = ((ImageView) convertView
					.findViewById(R.id.small_callrecord_type));

			convertView.setTag(holder);

		} else {
			holder = (CallRecordViewHolder) convertView.getTag();
		}

		// The first child of the record_call frame is the marker image: in select mode it shows
		// whether this record is selected, otherwise it shows the record_list_detail drawable.
		LinearLayout frame = (LinearLayout) convertView
				.findViewById(R.id.record_call);
		ImageView image = (ImageView) frame.getChildAt(0);
		if (selectMode) {
			image.setBackgroundResource(selectedRecords.contains(record) ? R.drawable.display_img_sel
					: R.drawable.display_img);
		} else {
			image.setBackgroundResource(R.drawable.record_list_detail);
		}

		// A comma in the sender means several numbers in one multi-party call; e.g. "111,222" is
		// multi-party and "111" is not.
		final boolean isHBGJZH = record.getSender().indexOf(",") == -1 ? false
				: true;
		// 显示名字
		if (record.getSender().length() > 8) {
			// Only senders longer than eight characters have their content rewritten here: a
			// single number gets its name from nameByNumber, or empty content when no name is
			// known.
			if (isHBGJZH == false) {

				if (MaxApplication.getInstance().nameByNumber
						.containsKey(record.getSender())) {
					record.setContent(MaxApplication.getInstance().nameByNumber
							.get(record.getSender()));
				} else {
					record.setContent("");
				}

			} else {
				// 多方呼叫
				String names = "";
				// Joins each number's known name, or the number itself, with "、"; e.g. "111,222"
				// where only 111 is named A gives "A、222". RecordDialClickListener later splits
				// the content on the same mark.
				String[] numbers = record.getSender().split(",");
				for (int i = 0; i < numbers.length; i++) {
					if (MaxApplication.getInstance().nameByNumber
							.containsKey(numbers[i])) {
						names += MaxApplication.getInstance().nameByNumber
								.get(numbers[i]);
					} else {
						names += numbers[i];
					}
					if (i != numbers.length - 1) {
						names += "、";
					}
				}
				record.setContent(names);
			}
		}

		// With no content, both lines show the raw sender; otherwise a single-number row shows the
		// name over the number, and a multi-party row shows a fixed multi-party title over the
		// joined names.
		if (record.getContent() == null || record.getContent().equals("")) {
			holder.nicknameView.setText(record.getSender());
			holder.typeView.setText(record.getSender());
		} else {

			if (isHBGJZH == false) {
				// 手机联系人
				holder.nicknameView.setText(record.getContent());
				holder.typeView.setText(record.getSender());

			} else {
				// 多方呼叫 记录
				holder.nicknameView.setText("多方呼叫");
				holder.typeView.setText(record.getContent());
			}
		}

		// 显示通话记录条数
		List<ChatMessage> recordsList = recordsByNumber
				.get(record.getSender());
		// Single numbers show how many records share the sender, e.g. "(3)"; multi-party rows show
		// the participant count, so three comma-separated numbers give "(3人)".
		if (isHBGJZH == false) {
			if (recordsList != null) {
				holder.numberView.setText("(" + recordsList.size() + ")");
			} else {
				holder.numberView.setText("");
			}
		} else {
			String[] numbers = record.getSender().split(",");
			holder.numberView.setText("(" + numbers.length + "人)");
		}
		// New listeners on every bind hold this row's current position and record, not those of
		// the record a recycled view showed before.
		convertView.findViewById(R.id.record_call).setOnClickListener(
				new RecordCallClickListener(this, position, record));
		convertView.findViewById(R.id.call).setOnLongClickListener(
				new RecordLongClickListener(this, record));
		convertView.findViewById(R.id.call).setOnClickListener(
				new RecordDialClickListener(this, position, record));
		TextView tvtime = (TextView) convertView
				.findViewById(R.id.callrecord_time);
		// The time text is read from getLocalPath and shown as is.
		String callrecord_time = record.getLocalPath();
		tvtime.setText(callrecord_time);
		// 1: incoming, 2: outgoing, 3: missed
		switch (record.getSendStatus()) {
		case 1:
			record.getChatType();
			updateTypeIcon(Color.BLACK, R.drawable.detail_recive);
			break;
		case 2:
			record.getChatType();
			updateTypeIcon(Color.BLACK, R.drawable.detail_dial);
			break;
		case 3:
			record.getChatType();
			updateTypeIcon(Color.RED, R.drawable.detail_miss);
			break;
		// Any other status leaves the icon and name colour as the view last had them.
		default:
			break;
		}
		// Cleared first so a recycled row does not show the previous record's area while a lookup
		// is pending.
		holder.areaView.setText("");
		if (isHBGJZH == false) {
			String area = MaxApplication.getInstance().getArea(
					record.getSender());
			// With no cached area, the view is tagged with the sender plus "area" so
			// AreaLookupCallback can find it when the lookup returns; multi-party rows get no
			// area.
			if (area == null) {
				holder.areaView.setTag(record.getSender() + "area");
				CallbackHost.getInstance().queryArea(context,
						record.getSender(), position, new AreaLookupCallback(this));
			} else {
				holder.areaView.setText(area);
			}
		}
		return convertView;
	}
}
