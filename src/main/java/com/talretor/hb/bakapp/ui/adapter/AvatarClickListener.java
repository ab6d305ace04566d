/*
 * Reads the row position from the tapped view's tag. When values at that position differs from the
 * adapter's selection, it stores the new value and finishes the adapter's context, which must be
 * an Activity.
 */
package com.talretor.hb.bakapp.ui.adapter;

import android.app.Activity;
import android.view.View;

final class AvatarClickListener implements View.OnClickListener {
	final AvatarPickerAdapter adapter;

	AvatarClickListener(AvatarPickerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		int i = Integer.parseInt((new StringBuilder()).append(v.getTag())
				.toString());
		if (adapter.selected != adapter.values[i]) {
			adapter.selected = adapter.values[i];
			((Activity) adapter.context).finish();
		}
	}
}
