/*
 * Filters contacts as the search text changes, creating the result adapter on the first non-empty
 * text. Clearing the text removes it and shows the full contact list again. DialPanelHandler case
 * 8193 shows the results and relies on friendAdapter being null after a clear.
 */
package com.talretor.hb.bakapp.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.talretor.hb.bakapp.ui.adapter.FilterableListAdapter;

/**
 * 搜索框文本变化：按关键字过滤联系人，清空时恢复默认列表。
 */
final class SearchTextWatcher implements TextWatcher {
    final MaxVoipDialPanel panel;

    SearchTextWatcher(MaxVoipDialPanel owner) {
        this.panel = owner;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            // The adapter is built over the panel's contacts list and attached to the search list
            // only once per search session.
            if (this.panel.friendAdapter == null) {
                this.panel.friendAdapter = new FilterableListAdapter(this.panel.context, this.panel.contacts, false, this.panel.callbackHandler, 16);
                this.panel.searchListView.setAdapter(this.panel.friendAdapter);
            }
            // Android's Filter runs the filtering off the UI thread, so results can arrive after
            // later keystrokes.
            this.panel.friendAdapter.getFilter().filter(s);
            return;
        }
        // Nulling friendAdapter makes the next non-empty text build a fresh adapter and makes case
        // 8193 drop results that arrive late.
        this.panel.contactListView.setVisibility(View.VISIBLE);
        this.panel.searchListView.setVisibility(View.GONE);
        this.panel.searchListView.setAdapter(null);
        this.panel.friendAdapter = null;
    }
}
