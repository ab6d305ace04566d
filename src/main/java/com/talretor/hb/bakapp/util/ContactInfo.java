/*
 * Serializable contact record handed between the contact, call and photo code. Unset values are
 * marked with -1: id, level and localId start at -1, and phoneCount stays -1 until it is set.
 * Equality uses id, or the trimmed key when both ids are -1, while hashCode uses the key alone.
 */
package com.talretor.hb.bakapp.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人对象封装类
 */
public final class ContactInfo implements Serializable {

	public int id;
	public String name;
	public String[] accounts;
	public String[] numbers;
	public String key;
	public String nickname;

	public int status;

	/**
	 * Tracked apart from phones.size(). Callers check phoneCount > 0 before reading phones.get(0).
	 */
	public int phoneCount = -1;
	public List<String> phones;
	public HashMap<String,String> extras;
	public int type;
	public int level;
	public String remark;
	public List<String> tags;
	/** row id in HBCommonContact, -1 when the contact is not a common contact */
	public int localId = -1;
	public String avatar;
	public String signature;

	public ContactInfo() {
	    id = -1;
		phones = new ArrayList<String>();
		extras = new HashMap<String,String>();
		type = 1;
		level = -1;
		remark = "";
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		
		if (obj == null)
			return false;
		
		if (getClass() != obj.getClass())
			return false;
		
		if (!(obj instanceof ContactInfo))
			return false;
		else {
			ContactInfo group = (ContactInfo) obj;
			// Example: this.key " abc" against group.key "abc" gives true. Only this side is
			// trimmed, so the reverse comparison gives false.
			if (group.id == -1 && id == -1)
				return ((key.trim()).equals(group.key));
			return id == group.id;
		}
	}

	@Override
	public int hashCode() {
		if (key == null)
			return "".hashCode();

		return key.hashCode();
	}

}
