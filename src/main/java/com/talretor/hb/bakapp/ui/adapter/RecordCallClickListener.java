/*
 * Handles a tap on a call record row. Outside select mode it opens the contact detail screen for a
 * single-number record. In select mode it toggles the record in the adapter's shared selection.
 */
package com.talretor.hb.bakapp.ui.adapter;

import android.os.Bundle;
import android.view.View;

import com.talretor.hb.bakapp.ui.activity.MaxContactDetail;
import com.talretor.hb.bakapp.util.ActivityNavigator;

import alvoVan.max.db.entity.ChatMessage;

import java.util.List;

final class RecordCallClickListener implements View.OnClickListener {
    final CallRecordAdapter adapter;
    final int position;
    final ChatMessage record;

    RecordCallClickListener(CallRecordAdapter adapter, int position, ChatMessage record) {
        this.adapter = adapter;
        this.position = position;
        this.record = record;
    }

    @Override
	public final void onClick(View vt) {
        if (!adapter.selectMode) {
            // Multi-party senders, which contain a comma, open nothing.
            if (adapter.getRecord(position).getSender().indexOf(",") == -1) {
                Bundle args = new Bundle();
                args.putString("number", record.getSender());
                ActivityNavigator.startActivity(adapter.context, MaxContactDetail.class, args);
            }
        } else {
            // Edits the list returned by getSelected in place, redraws so the row's marker
            // updates, then sends 42 through the adapter's handler.
            List<ChatMessage> selectedRecords = adapter.getSelected();
            if (selectedRecords.contains(record)) {
                selectedRecords.remove(record);
            } else {
                selectedRecords.add(record);
            }
            adapter.notifyDataSetChanged();
            adapter.handler.sendEmptyMessage(42);
        }
    }
}
