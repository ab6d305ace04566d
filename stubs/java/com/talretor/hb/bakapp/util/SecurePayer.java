// Stand-in for the Alipay payment plugin: takes no payment and answers "6001, cancelled" (unpaid).
package com.talretor.hb.bakapp.util;

import android.app.Activity;
import android.os.Handler;

public final class SecurePayer {
	static final String UNPAID = "resultStatus={6001};memo={用户中途取消支付操作};result={}";

	/** Accepts the order; the result reaches handler later as what 1, obj the result text. */
	public boolean pay(String orderInfo, Handler handler, Activity activity) {
		handler.obtainMessage(1, UNPAID).sendToTarget();
		return true;
	}
}
