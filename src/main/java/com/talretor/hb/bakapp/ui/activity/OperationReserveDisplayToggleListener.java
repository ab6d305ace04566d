/*
 * Toggles the display check box of OperationReserveActivity. Each click on display_not flips
 * selectedIndex between 0 and 1 and swaps the image to match, with 1 shown as display_img_sel.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.R;

final class OperationReserveDisplayToggleListener implements
		View.OnClickListener {

	OperationReserveDisplayToggleListener(
			OperationReserveActivity operationReserveActivity) {
		this.activity = operationReserveActivity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.display_not:
			// Any value other than 0 counts as checked and is reset to 0 by the next click.
			if (activity.selectedIndex == 0) {
				activity.checkBox
						.setImageResource(R.drawable.display_img_sel);
				activity.selectedIndex = 1;
			} else {
				activity.checkBox.setImageResource(R.drawable.display_img);
				activity.selectedIndex = 0;
			}
			break;
		default:
			break;
		}
	}

	final OperationReserveActivity activity;
}
