// Stand-in for Umeng's push SDK: the device's push tags, kept in memory.
package com.umeng.message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TagManager {
	private final List<String> tags = new ArrayList<String>();

	/** lists the tags */
	public synchronized List<String> a() {
		return new ArrayList<String>(tags);
	}

	/** adds tags; answers the tags the device now has */
	public synchronized List<String> a(String... added) {
		for (String tag : Arrays.asList(added)) {
			if (!tags.contains(tag)) {
				tags.add(tag);
			}
		}
		return a();
	}
}
