/*
 * Wires up the coupon popup when its ViewStub inflates. It records the view as
 * HBMainScreen.popupView, consumes touches on it, posts a task to show it and fills the trimmed
 * content text. Both the text and the submit view lead to HBFillListApp.
 */
package com.talretor.hb.bakapp.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;

final class CouponInflateListener implements ViewStub.OnInflateListener {
	final MainScreenHandler outer;
	final String text;

	CouponInflateListener(MainScreenHandler outer, String text) {
		this.outer = outer;
		this.text = text;
	}

	@Override
	public final void onInflate(ViewStub viewStub, View view) {
		// Keeping popupView lets MainScreenHandler reshow this same view later instead of
		// inflating the stub again.
		outer.screen.popupView = view;
		view.setOnTouchListener(new ConsumeTouchListener(this));
		view.post(new ShowViewRunnable(this, view));
		TextView content = (TextView) view
				.findViewById(R.id.coupondialogcontent);
		content.setText(text.trim());
		TextView sumbit = (TextView) view
				.findViewById(R.id.coupondialogsumbit);
		content.setOnClickListener(new CouponContentClickListener(this, view));
		sumbit.setOnClickListener(new CouponSubmitClickListener(this, view));
	}
}
