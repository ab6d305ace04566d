/*
 * Opens a page for a tapped push message. A dismissed message is marked read, the list redrawn to
 * show that, and the help page opened under the help title; any other message goes in the intent
 * to MaxPushDialog.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.view.MaxPushDialog;

import alvoVan.max.project.im.model.PushMessage;

/**
 * Listener that opens the help page or the push dialog for a clicked push message.
 */
final class PushItemClickListener implements AdapterView.OnItemClickListener {
	
	/*
	 * The outer class
	 */
	final MaxPushActivity activity;

	PushItemClickListener(MaxPushActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int pos,
			long id) {
		// pos indexes the adapter's list directly, so the list view must show that list in the
		// same order.
		PushMessage pc = (PushMessage) activity.adapter.getContacts().get(pos);
		boolean pcb = pc.isDismissed();
		
		if(pcb) {
			pc.markRead();
			activity.adapter.notifyDataSetChanged();
			
			Bundle bundle = new Bundle();
			bundle.putString("title", activity.getResources().getString(R.string.sys_help));
			Intent intent = new Intent(activity, HBHelpActivity.class);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}else {
			Intent intent = new Intent();
			
			// MaxPushDialog gets the message back from the "PushPacket" extra.
			intent.putExtra("PushPacket", pc);
			
			intent.setClass(activity, MaxPushDialog.class);
			activity.startActivity(intent);
		}
		
	}
}
