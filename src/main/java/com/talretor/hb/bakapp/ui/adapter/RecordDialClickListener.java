/*
 * Handles a tap on a record's call area. Outside select mode it calls a single number through
 * CallRouter.smartCall, or passes every participant of a multi-party record to
 * CallRouter.groupChat. In select mode it toggles the record just as a row tap does.
 */
package com.talretor.hb.bakapp.ui.adapter;

import android.view.View;

import com.talretor.hb.bakapp.util.CallRouter;
import com.talretor.hb.bakapp.util.ContactInfo;

import alvoVan.max.db.entity.ChatMessage;

import java.util.ArrayList;
import java.util.List;

final class RecordDialClickListener implements View.OnClickListener {
    final CallRecordAdapter adapter;
    final int position;
    final ChatMessage record;

    RecordDialClickListener(CallRecordAdapter adapter, int position, ChatMessage record) {
        this.adapter = adapter;
        this.position = position;
        this.record = record;
    }

    @Override
	public final void onClick(View vt) {
        if (!adapter.selectMode) {
            String sender = adapter.getRecord(position).getSender();
            if (sender.indexOf(",") == -1) {
                CallRouter.smartCall(adapter.context, sender);
            } else {
                // Participants pair up by position: numbers come from splitting the sender on
                // commas and names from splitting content on the "、" that CallRecordAdapter joins
                // with. For example, "111,222" with "A、222" gives A at 111 and 222 at 222.
                List<ContactInfo> infos = new ArrayList<ContactInfo>();
                String[] numbers = record.getSender().split(",");
                String[] names = record.getContent().split("、");
                for (int i = 0; i < numbers.length; i++) {
                    ContactInfo info = new ContactInfo();
                    info.name = names[i];
                    info.phones.add(numbers[i]);
                    infos.add(info);
                }
                CallRouter.groupChat(adapter.context, infos);
            }
        } else {
            // The same toggle as RecordCallClickListener: edit the shared selection, redraw, then
            // send 42.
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
