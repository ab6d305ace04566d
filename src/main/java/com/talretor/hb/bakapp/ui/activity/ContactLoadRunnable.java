/*
 * Reloads the shown contact by its first phone number, then tells the detail handler to rebuild
 * its views with message 52. A known contact has its call-record names updated, and a broadcast
 * with the phone and name is sent. An unknown number becomes an anonymous placeholder whose name
 * is the number itself.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.talretor.hb.bakapp.image.ContactRepository;
import com.talretor.hb.bakapp.util.ContactInfo;

import alvoVan.max.db.sms.RecordDao;
import alvoVan.max.project.im.MaxApplication;

final class ContactLoadRunnable implements Runnable {
	final MaxContactDetail detail;

	ContactLoadRunnable(MaxContactDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void run() {
		// The phone is read before detail.contact is replaced, because the lookup below can set it
		// to null.
		String phone = detail.contact.phones.get(0);
		detail.contact = ContactRepository.getInstance(detail.context).loadContactByPhone(phone);
		if (detail.contact != null) {
			detail.isAnonymous = false;
			RecordDao.updateRecordName(detail.context, phone, detail.contact.name);
			//更新通话记录名字
			Intent intent = new Intent("update_record_action");
			intent.putExtra("PHONE", phone);
			intent.putExtra("NAME", detail.contact.name);
			LocalBroadcastManager.getInstance(MaxApplication.getContext()).sendBroadcast(intent);
		} else {
			detail.isAnonymous = true;
			detail.contact = new ContactInfo();
			detail.contact.phones.add(phone);
			detail.contact.name = phone;
		}
		// This runs on both branches, so the views are rebuilt whether or not the contact was
		// found.
		detail.handler.sendEmptyMessage(52);
	}
}
