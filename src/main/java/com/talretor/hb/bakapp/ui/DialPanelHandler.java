/*
 * Handles the dial panel's UI messages on the handler's thread. It refreshes call records,
 * rebuilds the contact list from the application's contacts, and shows filtered search results. It
 * also tracks the multi-select count and switches between results, empty-state and record views as
 * the typed number changes. Other panel listeners post these codes, such as 207 from the contacts
 * tab and 8193 for search results.
 */
package com.talretor.hb.bakapp.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.ContactRepository;
import com.talretor.hb.bakapp.util.ContactBindTask;
import com.talretor.hb.bakapp.util.LogUtil;

import alvoVan.max.project.im.MaxApplication;

import java.util.List;

/**
 * 拨号面板 UI 消息处理：通话记录更新、联系人刷新、搜索结果、选择模式计数等。
 */
final class DialPanelHandler extends Handler {
    final MaxVoipDialPanel panel;

    DialPanelHandler(MaxVoipDialPanel owner) {
        this.panel = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Record changes are redrawn only while the records tab is selected; the next switch
            // to that tab refreshes them anyway.
            case 33:
            case 34:
                if (this.panel.selectedTabId == R.id.leftTab) {
                    this.panel.refreshCallRecords();
                }
                return;
            case 41:
                MaxVoipDialPanel.enterSelectionMode(this.panel);
                return;
            // Keeps the title count in step with the adapter's selection.
            case 42:
                ((TextView) this.panel.findViewById(R.id.tv_del_title))
                        .setText("已选中 " + this.panel.recordAdapter.getSelected().size() + " 项");
                return;
            case 205:
                this.panel.contacts.clear();
                this.panel.contacts.addAll(this.panel.app.allContacts);
                // The adapter is updated only after the contact view has been added to its layout;
                // before that only the backing list changes.
                if (this.panel.contactLayout.getChildCount() > 0) {
                    this.panel.contactAdapter.setContacts(this.panel.contacts);
                    this.panel.contactAdapter.notifyDataSetChanged();
                }
                // The bind task runs on a new thread each time this message arrives.
                new Thread(new ContactBindTask(MaxApplication.getInstance())).start();
                return;
            case 38:
                // The system call log changed, so records are reloaded from it.
                LogUtil.log("SystemCallRecordContentObserver");
                this.panel.callLogManager.reload();
                return;
            // Same rebuild as 205, plus a filter against the repository's common contacts, which
            // then show first as 常用联系人. It does not start the bind task.
            case 207:
                this.panel.contacts.clear();
                this.panel.contacts.addAll(this.panel.app.allContacts);
                if (this.panel.contactLayout.getChildCount() > 0) {
                    this.panel.contactAdapter.setContacts(this.panel.contacts);
                    if (ContactRepository.getInstance(this.panel.context).getFriends() != null) {
                        this.panel.contactAdapter.filterContacts(ContactRepository.getInstance(this.panel.context).getFriends());
                    }
                    this.panel.contactAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 8193:
                // The keyword is read when the message arrives, so it is the text typed by then,
                // not the text that was filtered.
                String keyword = this.panel.searchEdit.getText().toString();
                List resultContacts = (List) msg.obj;
                // A null adapter means the search box was cleared; late results are then dropped
                // and the contact list stays visible.
                if (this.panel.friendAdapter != null) {
                    this.panel.contactListView.setVisibility(View.GONE);
                    this.panel.searchListView.setVisibility(View.VISIBLE);
                    this.panel.friendAdapter.setContacts(resultContacts);
                    this.panel.friendAdapter.setKeyword(keyword);
                    this.panel.friendAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 37:
                // While a number is typed, the records and title are hidden and either the
                // matching results or a no-data view is shown.
                if (MaxVoipDialPanel.phoneNumberView.length() > 0) {
                    this.panel.freeCallTip.setVisibility(View.GONE);
                    if (this.panel.selectedTabId == R.id.rightTab) {
                        this.panel.contactLayout.setVisibility(View.GONE);
                    }
                    this.panel.callRecordListView.setVisibility(View.GONE);
                    this.panel.titleLayout.setVisibility(View.GONE);
                    this.panel.noRecordView.setVisibility(View.GONE);
                    if (this.panel.searchAdapter.getCount() == 0) {
                        // The no-data view is created once and reused.
                        if (this.panel.noDataLayout.getChildCount() == 0) {
                            this.panel.noDataLayout.addView(MaxVoipDialPanel.createNoDataView(this.panel));
                        }
                        this.panel.noDataLayout.setVisibility(View.VISIBLE);
                        this.panel.resultListView.setVisibility(View.GONE);
                        return;
                    }
                    this.panel.noDataLayout.setVisibility(View.GONE);
                    this.panel.resultListView.setVisibility(View.VISIBLE);
                    return;
                }
                // The tip comes back only while the countdown has not set ready; see
                // CallStateHandler.
                if (!this.panel.ready) {
                    this.panel.freeCallTip.setVisibility(View.VISIBLE);
                }
                this.panel.updateEmptyView();
                // On the contacts tab, clearing the number also clears any record selection.
                if (this.panel.selectedTabId == R.id.rightTab) {
                    MaxVoipDialPanel.resetRecordSelection(this.panel);
                }
                this.panel.titleLayout.setVisibility(View.VISIBLE);
                this.panel.noDataLayout.setVisibility(View.GONE);
                this.panel.resultListView.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
