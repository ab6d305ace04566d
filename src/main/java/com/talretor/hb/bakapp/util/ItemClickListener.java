package com.talretor.hb.bakapp.util;

import android.os.Bundle;
import android.view.View;

import com.talretor.hb.bakapp.ui.activity.MaxContactDetail;

/**
 * A T9 result row: opens the contact detail for its number.
 */
final class ItemClickListener implements View.OnClickListener {
	final ContactAdapter adapter;
	final int position;

	ItemClickListener(ContactAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		Bundle args = new Bundle();
		args.putString("number", adapter.getItem(position).phone);
		ActivityNavigator.startActivity(adapter.owner.context, MaxContactDetail.class, args);
	}
}
