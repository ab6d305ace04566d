// Stand-in for Umeng's push SDK: channel, enable and start do nothing; keeps the tags; delivers no push.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent instance;

	private final TagManager tagManager = new TagManager();

	private PushAgent(Context context) {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void setMessageChannel(String channel) {
	}


	public void enable() {
	}


	/** the start mark of the push statistics: nothing counts it here */
	public void onAppStart() {
	}


	public TagManager getTagManager() {
		return tagManager;
	}
}
