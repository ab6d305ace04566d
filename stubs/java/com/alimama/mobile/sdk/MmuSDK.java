// Stand-in for Alimama's ad SDK: init and attach do nothing; no ad is fetched or shown.
package com.alimama.mobile.sdk;

import android.app.Application;

import com.alimama.mobile.sdk.config.HandleProperties;

public class MmuSDK {
	public void init(Application application) {
	}

	/** the slot's container stays as the app left it: no ad is served */
	public void attach(HandleProperties properties) {
	}

}
