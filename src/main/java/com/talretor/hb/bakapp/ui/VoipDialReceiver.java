/*
 * Keeps MaxVoipDialPanel in step with broadcasts. Contact loads refresh the record list and the
 * search index, and new records are added to the call log. Record updates refresh the log and one
 * contact, and the back-key actions leave selection mode or clear the typed number. Unknown
 * actions and a null intent do nothing.
 */
package com.talretor.hb.bakapp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import alvoVan.max.db.entity.ChatMessage;

final class VoipDialReceiver extends BroadcastReceiver {
	final MaxVoipDialPanel panel;

	VoipDialReceiver(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if(intent != null) {
			if(intent.getAction().equals("contact_loaded_action")) {
				// The adapter may not exist yet, but the search index reloads regardless.
				if (panel.recordAdapter != null) {
					panel.recordAdapter
					.notifyDataSetChanged();
				}
				panel.searchManager.reload();
				return;
			}else if(intent.getAction().equals("add_handbb_record_action")){
				ChatMessage chatMessage = (ChatMessage)intent.getExtras().getSerializable("RECORD");
				panel.callLogManager.addRecord(chatMessage);
				return;
			}else if(intent.getAction().equals("update_record_action")){
				panel.callLogManager.refresh();
				if(intent.getExtras()!=null){
					// A non-zero CONTACT_ID refreshes that contact directly; otherwise the id is
					// looked up by phone and name, and both must be non-empty. With no extras,
					// only the call log is refreshed.
					int contactId=intent.getExtras().getInt("CONTACT_ID");
					String name=intent.getExtras().getString("NAME");
					String phone=intent.getExtras().getString("PHONE");
					if(contactId!=0){
						panel.searchManager.refreshContact(contactId);
					}else if(name!=null&&name.length()!=0&&phone!=null&&phone.length()!=0){
						panel.searchManager.refreshContact(panel.searchManager.findContactId(phone, name));
					}
				}
				return;
			}
			
			if(intent.getAction().equals("keyBackEvent_action")){
				MaxVoipDialPanel.exitSelectionMode(panel);
				return;
			}
			if("keyBackEvent_cleanText".equals(intent.getAction())) {
				panel.setNumberText("");
			}
		}
	}
}
