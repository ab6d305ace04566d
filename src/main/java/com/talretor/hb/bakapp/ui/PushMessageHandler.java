/*
 * Handles message 20001, whose obj is an Intent carrying a PushMessage under PushPacket, and
 * dispatches on the message's type. Type 2 opens MaxPushDialog in a new task. Types 4 and 5
 * broadcast a jid built from the user name plus the IM server tag. Other types, missing packets
 * and other message codes do nothing.
 */
package com.talretor.hb.bakapp.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talretor.hb.bakapp.ui.view.MaxPushDialog;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.model.PushMessage;

final class PushMessageHandler extends Handler {
	final HBMainScreen screen;

	PushMessageHandler(HBMainScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 20001) {
			PushMessage pushMessage = (PushMessage) ((Intent) message.obj)
					.getExtras().getSerializable("PushPacket");
			if (pushMessage != null) {
				int type = pushMessage.getType();
				if (type == 2) {
					Intent dialogIntent = new Intent();
					dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					dialogIntent.putExtra("PushPacket",
							pushMessage);
					dialogIntent.setClass(screen, MaxPushDialog.class);
					screen.startActivity(dialogIntent);
				} else {
					// The jid is the plain concatenation, e.g. user name u1 with tag @s gives
					// u1@s.
					String jid = pushMessage.getUserName()
							+ ServerConfig.imServerTag;
					if (type == 4) {
						HBMainScreen.broadcastIncomingJid(jid);
					}
					if (type == 5) {
						HBMainScreen.broadcastJidUpdate(jid);
					}
				}
			}
		}
	}
}
