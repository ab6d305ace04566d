// Stand-in for Alimama's ad SDK: an ad slot and the view group it would fill (kept nowhere: no ad is served).
package com.alimama.mobile.sdk.config;

import android.view.ViewGroup;

public class HandleProperties {
	public HandleProperties(String slotId, ViewGroup container) {
	}


}
