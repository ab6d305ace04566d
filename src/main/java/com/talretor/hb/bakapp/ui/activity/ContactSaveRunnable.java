/*
 * Reloads the shown contact by its id, after the contacts app returns from an edit or save. It
 * then updates the names on call records to match, broadcasts the change by contact id, and sends
 * message 52 so the detail handler rebuilds its views.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.talretor.hb.bakapp.image.ContactRepository;
import com.talretor.hb.bakapp.util.ContactInfo;

import alvoVan.max.db.sms.RecordDao;
import alvoVan.max.project.im.MaxApplication;

import java.util.Iterator;

final class ContactSaveRunnable implements Runnable {
	final MaxContactDetail detail;

	ContactSaveRunnable(MaxContactDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void run() {
		// The phone and the id are captured first, because detail.contact is replaced by the
		// lookup on the next line.
		String phone = detail.contact.phones.get(0);
		int id = detail.contact.id;
		detail.contact = ContactRepository.getInstance(detail.context).loadContactById(id);
		if (detail.contact != null) {// 保存联系人
			detail.isAnonymous = false;
			// Each phone of the reloaded contact is looked up again on its own, and its records
			// take the found name. If the lookup returns null, the raw number is used, so a number
			// that matches no contact shows as digits.
			Iterator iterator = detail.contact.phones.iterator();
			while (iterator.hasNext()) {
				String phoneNumber = (String) iterator.next();
				ContactInfo info = ContactRepository.getInstance(detail.context).loadContactByPhone(phoneNumber);
				String name;
				if (info == null) {
					name = phoneNumber;
				} else {
					name = info.name;
				}
				RecordDao.updateRecordName(detail.context, phoneNumber, name);
			}
		} else {//非通讯录联系人,保存电话号码
			// If the contact is gone, the screen falls back to an anonymous placeholder, and its
			// records are renamed to the bare number.
			detail.isAnonymous = true;
			detail.contact = new ContactInfo();
			detail.contact.phones.add(phone);
			detail.contact.name = phone;
			RecordDao.updateRecordName(detail.context, phone, phone);
		}
		//发送通知
		Intent intent = new Intent("update_record_action");
		// The broadcast carries the id captured before the reload, so listeners still get it when
		// the contact no longer exists.
		intent.putExtra("CONTACT_ID", id);
		LocalBroadcastManager.getInstance(MaxApplication.getContext()).sendBroadcast(intent);
		detail.handler.sendEmptyMessage(52);
	}
}
