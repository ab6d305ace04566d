/*
 * Click listener that finishes HBNewsActivity, whichever view was tapped.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 *  关闭按钮点击监听器
 *
 */
final class NewsCloseClickListener implements OnClickListener {
    private final HBNewsActivity activity;
	
	NewsCloseClickListener(final HBNewsActivity activity){
		this.activity =  activity;
	}
	
	public final void onClick(final View view) {
		this.activity.finish();
	}
}
