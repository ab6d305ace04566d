/*
 * Indexes contacts for T9 dialpad search and returns the matches for a digit query.
 * LoadContactsTask fills allContacts asynchronously, and refreshContact and addContact adjust it.
 * search looks for phones containing the query and names whose T9 digits match it, and keeps the
 * hits in filteredContacts. lastQuery and fullyLoaded decide when a longer query scans only those
 * hits.
 */
package com.talretor.hb.bakapp.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.talretor.hb.bakapp.image.ContactRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class T9Searcher {
	/**
	 * Linked sets keep insertion order and drop duplicates, so a contact that matches several ways
	 * appears once.
	 */
	private Set<ContactItem> results = new LinkedHashSet<ContactItem>();

	private Set<ContactItem> nameMatches = new LinkedHashSet<ContactItem>();

	private Set<ContactItem> pinyinMatches = new LinkedHashSet<ContactItem>();

    Context context;

    List<ContactItem> allContacts;

    List<ContactItem> filteredContacts;

    public boolean cancelled;

    String lastQuery;

    boolean fullyLoaded;

    public T9Searcher(Context c){
		this.context = c;
		allContacts = new ArrayList<ContactItem>();
		filteredContacts = new ArrayList<ContactItem>();
	}

	static final String[] PINYIN_KEYS = { "ABCabc", "DEFdef", "GHIghi", "JKLjkl", "MNOmno", "PQRSpqrs", "TUVtuv", "WXYZwxyz" };


	public final ContactItem buildContact(String phone, String displayName) {
		ContactItem contact = new ContactItem(this);
		contact.displayName = "";
		if (displayName != null && !"".equals(displayName)) {
			// A name gives its syllables, for example Zhang and San, and their T9 digits, 94264
			// and 726. Without a name, both stay null.
			contact.displayName = displayName.trim();
			contact.pinyinKeys = T9Util.toPinyinInitials(contact.displayName);
			if (contact.pinyinKeys != null && contact.pinyinKeys.length > 0) {
				contact.initials = T9Util.toT9Digits(contact.pinyinKeys);
			}
		}

		if (phone != null && !"".equals(phone)) {
			contact.phone = NumberEncoder.encode(TextNormalizer.normalize(phone.replace(" ", "")));
		}

		return contact;
	}


	public final SearchResult search(String query) {
		results.clear();
		nameMatches.clear();
		pinyinMatches.clear();

		SearchResult sr;
		// An empty query returns an empty result and leaves lastQuery and filteredContacts as they
		// were.
		if (query.length()==0) {sr = new SearchResult(new ArrayList<ContactItem>(results));}else {
			List<ContactItem> source;
			// A longer query after a full load scans only the previous hits; for example, 12
			// followed by 123 searches only the contacts that matched 12.
			if (lastQuery != null && query.length() > lastQuery.length() && fullyLoaded) {
				source = filteredContacts;
			} else {
				source = allContacts;
			}
			for (ContactItem curContact : source) {
				curContact.searchText = query;
				curContact.nameMatchIndex = -1;
				curContact.pinyinMatchLength = -1;
				curContact.initialsMatchLength = -1;

				int index = curContact.phone.indexOf(query); curContact.searchText = query;

				if (index != -1) {
					// The phone position is stored in nameMatchIndex, which ContactAdapter uses
					// for the highlight.
					curContact.nameMatchIndex = index;
					nameMatches.add(curContact);
				}

				try {
					boolean isAdded = false;

					// Query digit j is compared with the first digit of word j. For Zhang San
					// (94264, 726), the query 97 matches both words and sets pinyinMatchLength to
					// 2.
					if ((curContact.initials != null) && (query.length() <= (curContact.initials.length))) {
						for (int j = 0; j < query.length(); j++) {
							if (!"".equals(curContact.initials[j])) {
								if (curContact.initials[j].subSequence(0, 1)
										.equals(query.subSequence(j, j + 1))) {
									isAdded = true;
								} else {
									// Setting j to the query length ends the loop at the first
									// mismatch.
									j = query.length();
									isAdded = false;
								}
							}
						}

						if (isAdded) {
							curContact.pinyinMatchLength = query.length();
							pinyinMatches.add(curContact);
						}
					}

					if (!isAdded && (curContact.initials != null)) {
						String words = "";
						for (String word : curContact.initials) {
							words += word;
						}

						// Otherwise the digits of all words are joined and searched anywhere;
						// 94264726 contains 4264, which sets initialsMatchLength to 4.
						if ((query.length() <= (words.length())) && (words.contains(query))) {
							curContact.initialsMatchLength = query.length();
							pinyinMatches.add(curContact);
						}
					}
				} catch (Exception error) {
					error.printStackTrace();
				}
			}

			// Name matches go in before phone matches, so they come first in the result.
			results.addAll(pinyinMatches);
			results.addAll(nameMatches);

			filteredContacts.clear();
			filteredContacts.addAll(results);
			lastQuery = query;
			sr = new SearchResult(new ArrayList<ContactItem>(results));
		}
		return sr;
	}


	public final void loadAllContacts() {
		// Each call starts a new thread, and searches may run against the partly filled list while
		// it loads.
		Thread loadThread = new Thread(new LoadContactsTask(this));
		loadThread.start();
	}

	private List<ContactItem> sortByPinyin(List<ContactItem> list) {
		if(list != null){
			Collections.sort(list, new PinyinComparator(this));
		}
		return list;
	}


	public final void refreshContact(int id) {
		for (int i = 0; i < allContacts.size(); i++) {
			if (allContacts.get(i).sourceId == id) {
				allContacts.remove(i);
				// step back so the element shifted into this index is checked too
				i--; }
		}

		// Called only for its effect; the lookup below uses the static findGroup.
		ContactRepository.getInstance(this.context);
		ContactInfo group = ContactRepository.findGroup(id);
		if (group != null) {
			// Keys are rebuilt from the group name here, whereas LoadContactsTask copies them from
			// the group.
			String[] initials = T9Util.toPinyinInitials(group.name);
			String[] initials_t9 = null;
			if (initials != null && initials.length > 0) {
				initials_t9 = T9Util.toT9Digits(initials);
			}

			for (String phone : group.phones) {
				ContactItem contact = new ContactItem(this);
				contact.sourceId = group.id;
				contact.phone = phone;
				contact.displayName = group.name;
				contact.pinyinKeys = initials;
				contact.initials = initials_t9;

				allContacts.add(contact);
			}
		}
		// The whole list is sorted again; filteredContacts is left as it was.
		sortByPinyin(allContacts);
	}


	/**
	 * Drops the index and loads it again from the contact repository (after the contacts changed).
	 */
	public final void reload() {
		// The list must be empty before loading, because LoadContactsTask does nothing when
		// allContacts already has entries.
		allContacts.clear();
		filteredContacts.clear();
		fullyLoaded = false;
		lastQuery = null;
		loadAllContacts();
	}

	/**
	 * The id of the device contact that holds this phone under this name, or -1.
	 */
	public final int findContactId(String phone, String name) {
		int id = -1;
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.CONTACT_ID },
				Phone.NUMBER + "=? AND " + Phone.DISPLAY_NAME + "=?", new String[] { phone, name }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				id = cursor.getInt(0);
			}
			cursor.close();
		}
		return id;
	}

	public final void addContact(ContactItem contact) {
		allContacts.add(contact);
		sortByPinyin(allContacts);
	}
}
