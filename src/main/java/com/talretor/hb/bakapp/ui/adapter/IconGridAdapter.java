/*
 * Supplies grid cells for a list of SmileyItem entries, each an ImageView that shows the item's
 * icon and is tagged with the item's text.
 */
package com.talretor.hb.bakapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talretor.hb.bakapp.util.SmileyItem;

import java.util.List;

public final class IconGridAdapter extends BaseAdapter {
	private List<SmileyItem> items;
	private Context context;

	public IconGridAdapter(Context context, List<SmileyItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is made on every call and convertView is ignored, so no cell is reused.
		ImageView image = new ImageView(this.context);
			image.setImageResource(this.items.get(position).getIconRes());
			image.setTag(items.get(position).getText());
		return image;
	}
}
