/*
 * Runs UI work on the contact detail screen, driven by message codes sent from the click listener,
 * the load and save runnables, and request threads. Every message first dismisses the progress
 * dialog, whatever its code. Message 52 rebuilds the phone list and the call records from
 * detail.contact. Message 4 deletes the call records, and message 4704 shares a link from a server
 * reply.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.db.entity.ChatMessage;
import alvoVan.max.db.sms.RecordDao;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request2.ServerQueryRequest;

import java.util.HashMap;

final class MaxContactDetailHandler extends Handler {
	final MaxContactDetail detail;

	MaxContactDetailHandler(MaxContactDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void handleMessage(Message msg) {
		DialogUtil.dismissDialog(detail.progressDialog);
		switch (msg.what) {
			case 8193: {
				detail.finish();
				break;
			}
			case 4: {//删除记录
				if (detail.callRecords != null && detail.callRecords.size() > 0) {
					detail.recordLayout.removeAllViews();
					// The phone to delete comes from the sender of the first record, so every
					// shown record is taken to belong to that same phone.
					ChatMessage cm = (ChatMessage) detail.callRecords.get(0);
					RecordDao.deleteRecordsByPhone(detail.context, cm.getSender());
					detail.callRecords.clear();
					Intent intent = new Intent("update_record_action");
					// This broadcast has no extras, so listeners only learn that the records
					// changed.
					LocalBroadcastManager.getInstance(MaxApplication.getContext()).sendBroadcast(intent);
					detail.findViewById(R.id.del_record_layout).setVisibility(View.GONE);
				}
				break;
			}
			case 4704: {//分享的URL
				ServerQueryRequest res = (ServerQueryRequest) msg.obj;
				if (res.isSuccess()) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_PHONE_NUMBER, res.phoneNumber);
					// The shared text is the content followed directly by the URL, with nothing
					// between them.
					intent.putExtra(Intent.EXTRA_TEXT, res.content + res.url);
					detail.startActivity(Intent.createChooser(intent, "分享"));
				} else {
					new MessageToast(detail, res.getErrorDescription());
				}
				break;
			}
			case 52: {//加载联系人
				detail.phonesLayout.removeAllViews();
				detail.recordLayout.removeAllViews();
				// A fresh map replaces the old one before addPhoneItems refills it. As a result,
				// PhoneNameCallback looks up only holders of the rebuilt rows.
				detail.phoneItems = new HashMap();
				detail.addPhoneItems();
				detail.loadCallRecords();
				MaxContactDetail.updateContactView(detail, detail.contact);
				break;
			}
		}
	}
}
