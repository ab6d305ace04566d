/*
 * When a list starts to scroll by touch or fling, this resets the bottom bar and shows it while
 * the dial table is visible. It also hides the soft keyboard.
 */
package com.talretor.hb.bakapp.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * 列表滚动监听：开始滚动时刷新底部栏并收起软键盘。
 */
final class ScrollHideKeyboardListener implements AbsListView.OnScrollListener {
    final MaxVoipDialPanel panel;

    ScrollHideKeyboardListener(MaxVoipDialPanel owner) {
        this.panel = owner;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // SCROLL_STATE_IDLE is ignored, so nothing changes when scrolling stops.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            // Unlike ListScrollListener, tableLayout is used without a null check, so it must be
            // set before this listener is attached.
            if (MaxVoipDialPanel.tableLayout.getVisibility() == View.VISIBLE) {
                this.panel.app.bottomBar.reset();
                this.panel.app.bottomBar.setVisibility(View.VISIBLE);
            }
            // The keyboard is hidden only when a search field exists, because its window token is
            // needed.
            if (this.panel.searchEdit != null) {
                this.panel.inputMethodManager.hideSoftInputFromWindow(this.panel.searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
