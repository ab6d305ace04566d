/*
 * Supplies the help list with one row per entry of activity.questions; each row shows a question
 * and the answer at the same index.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;

public final class HelpListAdapter extends BaseAdapter {
	final HBHelpActivity activity;

	public HelpListAdapter(HBHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The count comes only from questions, so answers must have at least as many entries or
		// getView goes out of bounds.
		return activity.questions.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is passed in; a reused row just has its
		// two texts replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.help_item_view, null);
		}
		TextView titleTextView = (TextView) convertView
				.findViewById(R.id.title);
		TextView contentTextView = (TextView) convertView
				.findViewById(R.id.content);
		titleTextView.setText(activity.questions[position]);
		contentTextView.setText(activity.answers[position]);
		return convertView;
	}

}
