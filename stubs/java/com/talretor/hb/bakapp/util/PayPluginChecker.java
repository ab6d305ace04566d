// Stand-in for the Alipay payment plugin check: the plugin is taken as installed (SecurePayer's stand-in answers for it).
package com.talretor.hb.bakapp.util;

import android.app.Activity;

public final class PayPluginChecker {
	public PayPluginChecker(Activity activity) {
	}

	public boolean checkPlugin() {
		return true;
	}
}
