/*
 * Lists avatar choices and shows a marker button on the row whose value equals selected;
 * AvatarClickListener handles taps by changing selected and closing the screen. setSelected
 * records a starting value so that isChanged can report whether a tap later moved it.
 */
package com.talretor.hb.bakapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.talretor.hb.bakapp.R;

public final class AvatarPickerAdapter extends BaseAdapter {
	int selected;
	private ViewHolder holder;
	private int previousSelected;
	/**
	 * Indexed by list position, not by value, so it holds images for positions 0 to 5.
	 */
	private int[] imageResIds;
	Context context;
	int[] values;

	public AvatarPickerAdapter(Context context, int[] values) {
		holder = null;
		imageResIds = new int[] { R.drawable.small_personal_default,
				R.drawable.small_personal_01, R.drawable.small_personal_02,
				R.drawable.small_personal_03, R.drawable.small_personal_04,
				R.drawable.small_personal_05 };
		this.context = context;
		this.values = values;
	}

	public final int getSelected() {
		return selected;
	}

	/**
	 * Sets both fields, so isChanged stays false until selected changes afterwards.
	 */
	public final void setSelected(int selected) {
		this.selected = selected;
		previousSelected = selected;
	}

	public final boolean isChanged() {
		return selected != previousSelected;
	}

	@Override
	public final int getCount() {
		return values.length;
	}

	@Override
	public final Object getItem(int i) {
		return values[i];
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View convert = convertView;
		try {
			// A recycled row carries its ViewHolder as its tag, so the view lookups run only when
			// a row is first inflated.
			if (convert == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convert = inflater.inflate(R.layout.updatebg_item_layout, null);
				holder = new ViewHolder(this);
				holder.button = (Button) convert.findViewById(R.id.button);
				holder.image = (ImageView) convert.findViewById(R.id.img);
				convert.setTag(holder);
			} else {
				holder = (ViewHolder) convert.getTag();
			}
			int value = values[position];
			holder.image.setImageResource(imageResIds[position]);
			if (selected == value) {
				holder.button.setVisibility(View.VISIBLE);
			} else {
				holder.button.setVisibility(View.GONE);
			}

			// AvatarClickListener reads this position tag to find the value.
			holder.image.setTag(position);
			holder.image.setOnClickListener(new AvatarClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convert;
	}
}
