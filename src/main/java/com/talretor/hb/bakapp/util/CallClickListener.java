package com.talretor.hb.bakapp.util;

import android.view.View;

/**
 * The call button of a T9 result row: dials its number.
 */
final class CallClickListener implements View.OnClickListener {
	final ContactAdapter adapter;
	final int position;

	CallClickListener(ContactAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		CallRouter.smartCall(adapter.owner.context, adapter.getItem(position).phone);
	}
}
