/*
 * Handles the order reply for a bank card top-up by dismissing the loading dialog. When the
 * request returned a trade number, it launches the UnionPay payment screen with that number and
 * the activity's payMode.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.os.Handler;
import android.os.Message;

import com.unionpay.uppay.PayActivity;

import alvoVan.max.request2.PayOrderRequest;

final class UnionpayPayHandler extends Handler {
	private final HBUnionpayApp activity;

	UnionpayPayHandler(HBUnionpayApp activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message m) {
		
		// 关闭加载对话框
		activity.loadingDialog.dismiss();
		PayOrderRequest poc = (PayOrderRequest) m.obj;	        	
		if (poc.getTradeNo() != null){
			com.unionpay.a_2.a(activity, PayActivity.class, poc.getTradeNo(), activity.payMode);

		}
		super.handleMessage(m);
	}
}
