/*
 * Drives image loading from the list's scroll state: a fling or touch scroll calls
 * loadPendingImages, and coming to rest calls loadVisibleImages. onScroll is empty, so position
 * changes during a scroll trigger no work.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 图块列表滚动监听器
 * 
 *
 */
final class NewsScrollListener implements OnScrollListener  {
    final HBNewsActivity activity;
	
	NewsScrollListener(final HBNewsActivity activity){
		this.activity =  activity;
	}
	
	/**
	 * 屏幕滚动
	 */
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 滚动状态发生变化
	 */
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			this.activity.loadPendingImages();
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			this.activity.loadVisibleImages();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			this.activity.loadPendingImages();
			break;
		default:
			break;
		}
	}
}
