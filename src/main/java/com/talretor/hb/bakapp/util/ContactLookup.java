package com.talretor.hb.bakapp.util;

import android.content.Context;

import com.talretor.hb.bakapp.image.ContactRepository;

import alvoVan.max.project.im.MaxApplication;

import java.util.ArrayList;
import java.util.Iterator;

public final class ContactLookup {
	public static ContactGroup findById(String id) {
		ArrayList<ContactGroup> contacts = new ArrayList<ContactGroup>();
		contacts.addAll(MaxApplication.getInstance().contactList);
		if (contacts.size() == 0)
			return null;
		Iterator<ContactGroup> iterator = contacts.iterator();
		while (iterator.hasNext()) {
			ContactGroup contact = (ContactGroup) iterator.next();
			if (id.equals(contact.key)) {
				return contact;
			}
		}
		return null;
	}

	public static String findNameByPhone(String phone, Context context) {
		String value = null;
		if (ContactRepository.isAccountId(phone)) {
			value = findNameById(phone);
		} else if (phone.length() >= 11) {
			ArrayList<ContactGroup> contacts=new ArrayList<ContactGroup>();
			contacts.addAll(ContactRepository.getInstance(context).getContacts());
			if (contacts.size() == 0)
				return value;
			Iterator<ContactGroup> iterator = contacts.iterator();
			while (iterator.hasNext()) {
				ContactGroup contact = (ContactGroup) iterator.next();
				if (contact.phones.size() > 0) {
					Iterator<String> it = contact.phones.iterator();
					while (it.hasNext()) {
						String number = (String) it.next();
						if (phone.equals(number)) {
							return contact.name;
						}
					}
				}
			}

		}
		return value;
	}

	private static String findNameById(String userId) {
		String name = null;
		if (userId != null && !"".equals(userId)) {
			try {
				name = findById(userId).name;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return name;
	}

	public static ContactGroup findContact(String userId, Context context) {
		ContactGroup contactInfo = null;
		if (userId == null || "".equals(userId)) {
			return contactInfo;
		}
		if (!ContactRepository.isAccountId(userId)) {
			contactInfo = findByPhone(userId, context);
			if (contactInfo == null) {
				contactInfo = null;
			}
		} else {
			contactInfo = findById(userId);
		}
		return contactInfo;
	}
	
	public static String getDisplayName(String userId, Context context) {
		ContactGroup contactInfo = findContact(userId, context);
		if (contactInfo != null) {
			return contactInfo.name;
		} else {
			return userId;
		}
	}

	public static ContactGroup findByPhone(String phone, Context context) {
		ArrayList<ContactGroup> contacts=new ArrayList<ContactGroup>();
		contacts.addAll(ContactRepository.getInstance(context).getContacts());
		if (contacts.size() == 0)
			return null;
		Iterator<ContactGroup> iterator = contacts.iterator();
		while (iterator.hasNext()) {
			ContactGroup contact = (ContactGroup) iterator.next();
			if (contact.phones.size() > 0) {
				Iterator<String> it = contact.phones.iterator();
				while (it.hasNext()) {
					String number = (String) it.next();
					if (phone.equals(number)) {
						return contact;
					}
				}
			}
		}
		return null;
	}

	public static ContactGroup findByIdWithPhones(String id, Context context) {
		ArrayList<ContactGroup> contacts=new ArrayList<ContactGroup>();
		contacts.addAll(ContactRepository.getInstance(context).getContacts());
		if (contacts.size() == 0) {
			return null;
		}
		Iterator<ContactGroup> iterator = contacts.iterator();
		while (iterator.hasNext()) {
			ContactGroup contact = (ContactGroup) iterator.next();
			if (contact.phones.size() > 0 && id.equals(contact.key)) {
				return contact;
			}
		}
		return null;
	}
}
