/*
 * One searchable contact row: a phone, a display name, its pinyin keys and T9 digit strings, and
 * match fields that T9Searcher.search resets to -1 before each query.
 */
package com.talretor.hb.bakapp.util;

public final class ContactItem {
	public String phone;

	public String displayName;

	public String[] pinyinKeys;

	public String[] initials;


	public int nameMatchIndex;


	public int pinyinMatchLength;


	public int initialsMatchLength;


	public String searchText;


	public int viewType;


	public int sourceId;

    final T9Searcher owner;

	public ContactItem(T9Searcher owner) {
		super();
		this.owner = owner;

		this.viewType = 8;


		this.sourceId = -1;
	}
}
