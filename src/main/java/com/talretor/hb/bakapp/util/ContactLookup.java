/*
 * Resolves user identifiers to contact records and display names against two sources. One is the
 * application's in-memory contactList, matched by key. The other is ContactRepository's list,
 * matched by phone number or key. ContactRepository.isAccountId decides whether an identifier is
 * treated as an account id or a phone number. Every search copies its source list first and
 * returns the first match in iteration order, or null when nothing matches.
 */
package com.talretor.hb.bakapp.util;

import android.content.Context;

import com.talretor.hb.bakapp.image.ContactRepository;

import alvoVan.max.project.im.MaxApplication;

import java.util.ArrayList;
import java.util.Iterator;

public final class ContactLookup {
	/**
	 * Compares id against each contact's key with equals, so id must not be null. An empty source
	 * list returns null at once.
	 */
	public static ContactInfo findById(String id) {
		ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>();
		contacts.addAll(MaxApplication.getInstance().contactList);
		if (contacts.size() == 0)
			return null;
		Iterator<ContactInfo> iterator = contacts.iterator();
		while (iterator.hasNext()) {
			ContactInfo contact = (ContactInfo) iterator.next();
			if (id.equals(contact.key)) {
				return contact;
			}
		}
		return null;
	}

	/**
	 * Account ids are passed to findNameById. Other input is compared with stored numbers only
	 * when it has at least 11 characters, so a 10-character string returns null without any
	 * search. Numbers must match exactly, as stored.
	 */
	public static String findNameByPhone(String phone, Context context) {
		String value = null;
		if (ContactRepository.isAccountId(phone)) {
			value = findNameById(phone);
		} else if (phone.length() >= 11) {
			ArrayList<ContactInfo> contacts=new ArrayList<ContactInfo>();
			contacts.addAll(ContactRepository.getInstance(context).getContacts());
			if (contacts.size() == 0)
				return value;
			Iterator<ContactInfo> iterator = contacts.iterator();
			while (iterator.hasNext()) {
				ContactInfo contact = (ContactInfo) iterator.next();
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

	/**
	 * Null or empty ids return null. If findById finds no contact, it returns null and the
	 * dereference throws. That exception is caught, so the name stays null.
	 */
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

	/**
	 * Null or empty input returns null. Non-account ids are searched by phone in the repository
	 * list, and account ids by key in the application list.
	 */
	public static ContactInfo findContact(String userId, Context context) {
		ContactInfo contactInfo = null;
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
	
	/**
	 * Falls back to the raw userId when no contact is found, so the result is null only when
	 * userId itself is null.
	 */
	public static String getDisplayName(String userId, Context context) {
		ContactInfo contactInfo = findContact(userId, context);
		if (contactInfo != null) {
			return contactInfo.name;
		} else {
			return userId;
		}
	}

	/**
	 * Returns the first contact holding a phone string equal to phone. The strings are compared as
	 * stored, with no normalisation of spaces or prefixes.
	 */
	public static ContactInfo findByPhone(String phone, Context context) {
		ArrayList<ContactInfo> contacts=new ArrayList<ContactInfo>();
		contacts.addAll(ContactRepository.getInstance(context).getContacts());
		if (contacts.size() == 0)
			return null;
		Iterator<ContactInfo> iterator = contacts.iterator();
		while (iterator.hasNext()) {
			ContactInfo contact = (ContactInfo) iterator.next();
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

	/**
	 * Searches the repository list rather than the application list. A contact with no phone
	 * numbers is skipped even when its key matches.
	 */
	public static ContactInfo findByIdWithPhones(String id, Context context) {
		ArrayList<ContactInfo> contacts=new ArrayList<ContactInfo>();
		contacts.addAll(ContactRepository.getInstance(context).getContacts());
		if (contacts.size() == 0) {
			return null;
		}
		Iterator<ContactInfo> iterator = contacts.iterator();
		while (iterator.hasNext()) {
			ContactInfo contact = (ContactInfo) iterator.next();
			if (contact.phones.size() > 0 && id.equals(contact.key)) {
				return contact;
			}
		}
		return null;
	}
}
