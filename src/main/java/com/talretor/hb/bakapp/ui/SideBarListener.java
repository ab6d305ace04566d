package com.talretor.hb.bakapp.ui;

import android.view.View;

import com.talretor.hb.bakapp.ui.view.StringCallback;

/**
 * 侧边字母栏选择：滚动联系人列表到对应首字母。
 */
final class SideBarListener implements StringCallback {
    final MaxVoipDialPanel panel;

    SideBarListener(MaxVoipDialPanel owner) {
        this.panel = owner;
    }

    @Override
    public final void onResult(String result) {
        MaxVoipDialPanel.resetCharHint(this.panel);
        this.panel.charHintView.setVisibility(View.VISIBLE);
        this.panel.charHintView.setText(result);
        // Removing any pending hide first restarts the 1 second delay each time a letter is
        // picked.
        this.panel.callbackHandler.removeCallbacks(this.panel.contactSource);
        this.panel.callbackHandler.postDelayed(this.panel.contactSource, 1000L);
        int position = this.panel.contactAdapter.indexOfContact(result.toLowerCase());
        if (position != -1) {
            // The offset of 1 accounts for one extra list row ahead of the contacts, the rows of
            // the common section (count less contacts) come before them too; -1 means no contact
            // starts with that letter.
            this.panel.contactListView.setSelection(position + 1 + this.panel.contactAdapter.getCount()
                    - this.panel.contactAdapter.getContacts().size());
        }
    }
}
