/*
 * Binds search results to list rows showing the name, the phone with the typed digits highlighted,
 * and an area. The area comes from a cache, or later from an asynchronous query answered through
 * AreaNameCallback. Rows are recycled through a ViewHolder kept in the view's tag. The highlight
 * length is read from the owner's lastQuery, so rows should be bound after T9Searcher.search has
 * set the match fields.
 */
package com.talretor.hb.bakapp.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;

import alvoVan.max.project.im.MaxApplication;

import java.util.ArrayList;

public final class ContactAdapter extends ArrayAdapter<ContactItem> {

	private ArrayList<ContactItem> items;
	final T9Searcher owner;
	/**
	 * Searched by AreaNameCallback for the row tagged with a phone number.
	 */
	ListView listView;


	public ContactAdapter(T9Searcher owner, Context context, ArrayList<ContactItem> items
			,ListView listView) {
		super(context, 0, items);
		this.owner = owner;
		this.items = items;
		this.listView = listView;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int color = Color.parseColor("#AA7E57");
		ViewHolder holder;
		// A row is inflated only when there is nothing to recycle; otherwise the holder stored in
		// the tag supplies its child views without further lookups.
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = LayoutInflater.from(owner.context).inflate(R.layout.callpanel_item_layout, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.area = (TextView) convertView.findViewById(R.id.area);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ContactItem contactItem = items.get(position);
		StringBuffer t9PinyinStringBuffer = new StringBuffer();
		if (contactItem.pinyinKeys != null) {
			for (int j = 0; j < contactItem.pinyinKeys.length; j++) {
				t9PinyinStringBuffer.append(contactItem.pinyinKeys[j]);
			}
		}

		holder.name.setText(contactItem.displayName, TextView.BufferType.SPANNABLE);
		holder.phone.setText(contactItem.phone, TextView.BufferType.SPANNABLE);
		// nameMatchIndex is the position of the query inside the phone, set in search, so the span
		// covers the typed digits. For example, phone 13812345678 with query 123 colours offsets 3
		// to 6.
		if (contactItem.nameMatchIndex != -1) {
			Spannable spannable = (Spannable) holder.phone.getText();
			int spanIndex = contactItem.nameMatchIndex;
			spannable.setSpan(new ForegroundColorSpan(color), spanIndex, spanIndex + owner.lastQuery.length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			holder.phone.setText(spannable);
		}

		// Cleared first because a recycled row may still show the previous contact's area.
		holder.area.setText("");
		String phoneAttr = MaxApplication.getAreaCache().findArea(NumberEncoder.encode(contactItem.phone));
		if (phoneAttr == null) {
			// The tag lets the callback find this row later, since the answer arrives after
			// getView has returned.
			holder.area.setTag(contactItem.phone + "area");
			CallbackHost.getInstance().queryArea(owner.context, contactItem.phone, position, new AreaNameCallback(this));
		} else {
			holder.area.setText(phoneAttr);
		}


		holder.itemLayout.setOnClickListener(new ItemClickListener(this,position));

		convertView.findViewById(R.id.call_layout).setOnClickListener(new CallClickListener(this,position));

		return convertView;
	}

}
