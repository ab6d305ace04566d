/*
 * Toggles the selection of one blacklist row: the clicked view's tag must be that row's
 * BlackListViewHolder, whose account text is stored as both key and value in the activity's
 * itemMap while selected and removed when deselected, with the checkbox image switched to match.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.R;

final class BlackListItemClickListener implements
		View.OnClickListener {

	BlackListItemClickListener(BlackListAdapter blackListAdapter)  {
		this.adapter = blackListAdapter;
	}
	
	@Override
	public final void onClick(View v) {
		BlackListViewHolder holder = (BlackListViewHolder) v
				.getTag();
		String acc = holder.accountText.getText().toString();

		// The flag lives in the holder, so it follows the row view rather than the contact.
		boolean select = !holder.selected;
		holder.selected = select;

		if (select) {
			holder.selectView
					.setImageResource(R.drawable.chx_black_list_sel);

			adapter.activity.itemMap.put(acc, acc);
		} else {
			holder.selectView
					.setImageResource(R.drawable.chx_black_list);
			adapter.activity.itemMap.remove(acc);
		}
	}

	/**
	 * 适配器
	 */
	final BlackListAdapter adapter;
}
