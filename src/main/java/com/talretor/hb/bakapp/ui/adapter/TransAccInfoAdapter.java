/*
 * Shows rows of key-value maps in the fill_transacc_info_list layout, copying three values per row
 * into three text views. keys[i] names the map entry shown in the view whose id is viewIds[i], and
 * rows are shaded in two alternating greys.
 */
package com.talretor.hb.bakapp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class TransAccInfoAdapter extends BaseAdapter {
	private Context context; // 运行上下文
	private LayoutInflater inflater = null;
	private ArrayList<HashMap<String, Object>> rows; // 信息集合
	private int layoutId; // 自定义界面,即列表的每一项
	private String[] keys; // HashMap关键字
	private int[] viewIds; // 与关键字对应的控件id

	/**
	 * @param context
	 *            运行上下文
	 * @param rows
	 *            表格行内容，是一个类表
	 * @param keys
	 *            HashMap关键字
	 * @param viewIds
	 *            与关键字对应的控件id
	 */
	public TransAccInfoAdapter(Context context, ArrayList<HashMap<String, Object>> rows,
			String[] keys, int[] viewIds) {
		this.context = context;
		this.rows = rows;
		// The row layout is fixed here and is not a constructor argument.
		this.layoutId = R.layout.fill_transacc_info_list;
		this.keys = keys;
		this.viewIds = viewIds;
	}

	@Override
	public final int getCount() {
		return rows.size();
	}

	@Override
	public final Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is; only new rows are inflated.
		if (convertView == null) {
			// 通过inflater获取R.java文件的控件
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(layoutId, null, false);
		}
		// Even positions get rgb(241,241,241) and odd ones rgb(233,233,233), so position 0 is
		// lighter than position 1.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(Color.rgb(0xf1, 0xf1, 0xf1));
		} else {
			convertView.setBackgroundColor(Color.rgb(0xe9, 0xe9, 0xe9));
		}
		((TextView) (convertView.findViewById(viewIds[0]))).setText(rows
				.get(position).get(keys[0]).toString());
		((TextView) (convertView.findViewById(viewIds[1]))).setText(rows
				.get(position).get(keys[1]).toString());
		((TextView) (convertView.findViewById(viewIds[2]))).setText(rows
				.get(position).get(keys[2]).toString());

		// Both arrays need at least three entries, and each row map needs a non-null value under
		// each of the first three keys, since each value is turned into text with toString; any
		// further entries are ignored.
		return convertView;
	}
}
