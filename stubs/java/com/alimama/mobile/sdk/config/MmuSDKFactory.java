// Stand-in for Alimama's ad SDK: hands out the one SDK object.
package com.alimama.mobile.sdk.config;

import com.alimama.mobile.sdk.MmuSDK;

public class MmuSDKFactory {
	private static MmuSDK sdk;

	public static synchronized MmuSDK getMmuSDK() {
		if (sdk == null) {
			sdk = new MmuSDK();
		}
		return sdk;
	}
}
