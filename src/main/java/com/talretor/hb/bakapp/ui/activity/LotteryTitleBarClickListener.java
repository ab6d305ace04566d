/*
 * Title-bar listener for the lottery page: a tap on the left title-bar layout finishes the
 * activity, and other view ids are ignored.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.talretor.hb.bakapp.R;

final class LotteryTitleBarClickListener implements OnClickListener {
	private final HBLotteryWebView activity;

	LotteryTitleBarClickListener(final HBLotteryWebView activity){
		this.activity =  activity;
	}
	
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_layout:
			this.activity.finish();
			break;
		default:
		}
	}
}
