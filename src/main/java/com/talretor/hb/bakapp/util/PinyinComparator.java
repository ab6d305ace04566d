/*
 * Orders contacts by the first character of their first pinyin key, using # when there are no
 * keys.
 */
package com.talretor.hb.bakapp.util;

import java.util.Comparator;

final class PinyinComparator implements Comparator {

	final T9Searcher owner;
	PinyinComparator(T9Searcher owner) {this.owner = owner;}

	@Override
	public final int compare(Object o1, Object o2) {
		ContactItem user0 = (ContactItem) o1;
		ContactItem user1 = (ContactItem) o2;
		String flag0 = "#";
		String flag1 = "#";

		if ((user0.pinyinKeys != null) && (user0.pinyinKeys[0].length() != 0)) {
			flag0 = "" + user0.pinyinKeys[0].charAt(0);
		}

		if ((user1.pinyinKeys != null) && (user1.pinyinKeys[0].length() != 0)) {
			flag1 = "" + user1.pinyinKeys[0].charAt(0);
		}

		if (flag0 != null && flag1 != null) {
			// Plain char order: # (35) sorts before the uppercase letters A to Z, so contacts
			// without keys come first.
			return flag0.compareTo(flag1);
		}
		return 0;
	}
}
