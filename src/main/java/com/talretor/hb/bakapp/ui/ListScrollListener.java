/*
 * On every scroll state change, including the return to idle, switches the bottom bar to "call"
 * while the dial table is shown, and hides the soft keyboard.
 */
package com.talretor.hb.bakapp.ui;

import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * 列表滚动状态变化：切换底部栏并收起软键盘。
 */
final class ListScrollListener implements AbsListView.OnScrollListener {
    final MaxVoipDialPanel panel;

    ListScrollListener(MaxVoipDialPanel owner) {
        this.panel = owner;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // isShown is false when the table or any ancestor is hidden, and a null table is skipped.
        if (MaxVoipDialPanel.tableLayout != null && MaxVoipDialPanel.tableLayout.isShown()) {
            this.panel.app.bottomBar.switchTo("call");
        }
        this.panel.inputMethodManager.hideSoftInputFromWindow(this.panel.searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
