/*
 * Sorts chat messages newest first by time.
 */
package com.talretor.hb.bakapp.util;

import alvoVan.max.db.entity.ChatMessage;

import java.util.Comparator;

public final class RecordComparator implements Comparator {

	@Override
	public final int compare(Object arg0, Object arg1) {
		ChatMessage user0 = (ChatMessage) arg0;
		ChatMessage user1 = (ChatMessage) arg1;
		// Example: times 200 and 100 give a difference of 100, which returns -1, so the later
		// message comes first.
		long flag = user0.getTime() - user1.getTime();
		if (flag > 0) {
			return -1;
		} else if (flag < 0) { return 1; }
		return 0;
	}
}
