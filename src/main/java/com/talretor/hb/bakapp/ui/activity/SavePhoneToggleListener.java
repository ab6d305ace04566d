/*
 * Toggles a Boolean kept in the clicked view's tag and switches its first child's icon between the
 * selected and unselected images.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talretor.hb.bakapp.R;

final class SavePhoneToggleListener implements View.OnClickListener {
	final HBInnerWebView view;

	SavePhoneToggleListener(HBInnerWebView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		// The clicked view must be a LinearLayout with a Boolean tag and an ImageView as its first
		// child.
		boolean status = (Boolean) v.getTag();
		status = !status;
		((ImageView) ((LinearLayout) v).getChildAt(0)).setImageResource(status?R.drawable.setting_for_save_phone_sel:
				R.drawable.setting_for_save_phone);
		v.setTag(status);
	}
}
