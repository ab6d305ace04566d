/*
 * Handles the retry button of the connection-failure dialog. It shows a new loading dialog and
 * sends the Alipay top-up request again on a new thread, using the account, amount and chargeSelf
 * stored on the activity.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.content.DialogInterface;

import com.talretor.hb.bakapp.util.DialogUtil;

import alvoVan.max.request2.AlipayNotifyRequest;

final class RetryListener implements DialogInterface.OnClickListener {

	private final AlipayQueryHandler parent;
	
	RetryListener(AlipayQueryHandler parent){
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		parent.activity.loadingDialog = DialogUtil.showLoadingDialog(parent.activity, "正在获取数据...");

		// The reply goes to the same queryHandler, so another failed connection shows the retry
		// dialog again.
		new Thread(new AlipayNotifyRequest(parent.activity.queryHandler, parent.activity.getFillAccount(parent.activity.chargeSelf), parent.activity.money, parent.activity.chargeSelf)).start();
	}
}
