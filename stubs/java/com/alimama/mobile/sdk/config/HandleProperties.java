// Stand-in for Alimama's ad SDK: an ad slot and the view group it would fill.
package com.alimama.mobile.sdk.config;

import android.view.ViewGroup;

public class HandleProperties {
	private final String slotId;
	private final ViewGroup container;

	public HandleProperties(String slotId, ViewGroup container) {
		this.slotId = slotId;
		this.container = container;
	}


}
