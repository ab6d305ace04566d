// Stand-in for Umeng's push SDK: records the channel, the enable/start calls and the tags; delivers no push.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent instance;

	private final Context context;
	private final TagManager tagManager = new TagManager();
	private String messageChannel;
	private boolean enabled;
	private boolean started;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void setMessageChannel(String channel) {
		messageChannel = channel;
	}


	public void enable() {
		enabled = true;
	}


	/** marks the app as started for the push statistics */
	public void onAppStart() {
		started = true;
	}


	public TagManager getTagManager() {
		return tagManager;
	}
}
