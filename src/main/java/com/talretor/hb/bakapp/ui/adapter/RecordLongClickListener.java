/*
 * Enters select mode on a long press of a record's call area. It sends 41, sets the adapter's
 * selectMode, toggles the pressed record in the shared selection, redraws the rows and sends 42.
 */
package com.talretor.hb.bakapp.ui.adapter;

import android.view.View;

import alvoVan.max.db.entity.ChatMessage;

import java.util.List;

final class RecordLongClickListener implements View.OnLongClickListener {
    final CallRecordAdapter adapter;
    final ChatMessage record;

    RecordLongClickListener(CallRecordAdapter adapter, ChatMessage record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
	public final boolean onLongClick(View vt) {
        // Once select mode is on, further long presses change nothing.
        if (!adapter.selectMode) {
            adapter.handler.sendEmptyMessage(41);
            adapter.selectMode = true;
            List<ChatMessage> selectedRecords = adapter.getSelected();
            if (selectedRecords.contains(record)) {
                selectedRecords.remove(record);
            } else {
                selectedRecords.add(record);
            }
            adapter.notifyDataSetChanged();
            adapter.handler.sendEmptyMessage(42);
        }
        // Consumed, so the click that follows does not toggle the record back.
        return true;
    }
}
