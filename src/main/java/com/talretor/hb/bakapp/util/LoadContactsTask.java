/*
 * Fills the owner's contact index from ContactRepository off the calling thread, turning each
 * group into one ContactItem per phone. It then marks the index fully loaded and copies it into
 * filteredContacts.
 */
package com.talretor.hb.bakapp.util;

import com.talretor.hb.bakapp.image.ContactRepository;

import java.util.List;

final class LoadContactsTask implements Runnable {

	final T9Searcher owner;

	LoadContactsTask(T9Searcher owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Runs only on an empty index; reload clears it first so that a fresh load can happen.
		if (owner.allContacts.size() == 0) {
			List<ContactInfo> mlist = ContactRepository.getInstance(owner.context).getAllGroups();
			for (ContactInfo group : mlist) {
				// Checked once per group, so a cancel stops at the next group; fullyLoaded is
				// still set below.
				if (owner.cancelled) {
					break;
				}

				for (String phone : group.phones) {
					ContactItem contact = new ContactItem(owner);
					contact.sourceId = group.id;
					contact.phone = phone;
					contact.displayName = group.name;
					contact.pinyinKeys = group.numbers;
					contact.initials = group.accounts;

					owner.allContacts.add(contact);
				}
			}

			owner.fullyLoaded = true;

			if (owner.allContacts != null) {
				owner.filteredContacts.addAll(owner.allContacts);
				LogUtil.print("data-----size=" + owner.allContacts.size());
			}
			LogUtil.print(("T9Search---\u8054\u7cfb\u4eba\u5b8c\u6210"));
		
		}
	}

}
