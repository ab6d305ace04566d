// Stand-in for UnionPay's payment SDK: starts its pay screen for an order (trade number and mode).
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class a_2 {
	/** the request code the pay screen answers to in onActivityResult */
	public static final int REQUEST_PAY = 10;

	public static void a(Activity activity, Class<?> payActivity, String tradeNo, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tradeNo);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_PAY);
	}
}
