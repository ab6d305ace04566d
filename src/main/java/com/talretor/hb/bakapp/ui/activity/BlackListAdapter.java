/*
 * Binds a list of ContactInfo entries to rows of the blacklist screen: a default portrait, the
 * contact key as account, a name or the first phone, and a checkbox image. Row views are inflated
 * once and reused through a view holder kept in each view's tag. The selected state is recomputed
 * on every bind from the owning BlackListManagerApp's itemMap, keyed by contact key. Row clicks go
 * to a BlackListItemClickListener built with this adapter, and the row layout carries its holder
 * as tag.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.ContactInfo;

import alvoVan.max.project.im.MaxApplication;

import java.util.List;

/**
 * 黑名单列表Adapter类
 * 
 */
final class BlackListAdapter extends BaseAdapter {

	/**
	 * The list reference is stored as passed, so later changes by the caller show up on the next
	 * redraw.
	 */
	public BlackListAdapter(BlackListManagerApp blackListManagerActivity,
			Context context, List items) {
		this.activity = blackListManagerActivity;

		// 初始化变量
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row position serves as the id, so ids shift when items are added or removed.
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.black_list_item_layout, null);
			holder = new BlackListViewHolder(this);
			holder.itemLayout = convertView.findViewById(R.id.black_list_item_layout);// 布局
			holder.portraitView = (ImageView) convertView
					.findViewById(R.id.black_list_portrait);// 头像
			holder.nameText = (TextView) convertView.findViewById(R.id.black_list_name);// 名称
			holder.accountText = (TextView) convertView
					.findViewById(R.id.black_list_account);// 账号
			holder.selectView = (ImageView) convertView
					.findViewById(R.id.black_list_select);// 选择框
			convertView.setTag(holder);
		} else {
			holder = (BlackListViewHolder) convertView.getTag();
		}
		ContactInfo contactInfo = (ContactInfo) items.get(position);

		// 头像
		holder.portraitView
				.setImageResource(MaxApplication.getInstance().getDefaultPortrait());

		// 账号
		holder.accountText.setText(contactInfo.key);

		// 名称
		if (contactInfo.name != null && !"".equals(contactInfo.name)) {
			holder.nameText.setText(contactInfo.name);
		} else {
			// With no usable name, the row shows the first entry of the contact's phone list.
			holder.nameText.setText(contactInfo.phones.get(0));
		}
		// A recycled row shows whether its own contact is picked for removal.
		holder.selected = activity.itemMap.containsKey(contactInfo.key);
		holder.selectView.setImageResource(holder.selected ? R.drawable.chx_black_list_sel
				: R.drawable.chx_black_list);
		// Tagging the row layout with its holder makes the holder reachable from the clicked view.
		holder.itemLayout.setTag(holder);
		holder.itemLayout.setOnClickListener(new BlackListItemClickListener(this));
		
		return convertView;
	}

	/**
	 * A single holder field is reused across calls and points only at the row most recently bound,
	 * so it keeps no per-row state between binds.
	 */
	private BlackListViewHolder holder;

	private List<ContactInfo> items;

	private Context context;

	final BlackListManagerApp activity;
}
