/*
 * Starts an Alipay top-up request when the confirm view is clicked. It reads the amount and checks
 * that a target account exists, then posts the request on a new thread whose reply goes to the
 * activity's query handler.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.view.View;

import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.request2.AlipayNotifyRequest;

final class AlipayConfirmListener implements View.OnClickListener {
	private final HBAlipayApp activity;

	AlipayConfirmListener(final HBAlipayApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		//充值金额，去掉“元”字
		activity.money = activity.moneyText.getText().toString().replace("元", "").trim();
		//校验充值卡信息是否正确
		//校验金额是否正确
		if(activity.money != null){

			// getFillAccount is called with chargeSelf each time it is needed; a null or empty
			// account stops here with a toast and sends no request.
			if(activity.getFillAccount(activity.chargeSelf) == null || "".equals(activity.getFillAccount(activity.chargeSelf))){

				// 提示用户请输入要充值的账户 
				new MessageToast(activity, "请输入要充值的账号");

				return;
			}else{
				
				//向支付宝发送充值请求
				new Thread(new AlipayNotifyRequest(activity.queryHandler, activity.getFillAccount(activity.chargeSelf), activity.money, activity.chargeSelf, activity.fnId)).start();
				// The loading dialog is stored on the activity so AlipayQueryHandler can dismiss
				// it when the reply arrives.
				activity.loadingDialog = DialogUtil.showLoadingDialog(activity,"正在获取数据...");
				
			}
		}
	}

}
