/*
 * Sends a bank card top-up order when confirm is tapped. It reads the amount from the displayed
 * text with 元 removed and starts a PayOrderRequest on a new thread. The reply goes to payHandler,
 * which dismisses the loading dialog stored here.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.view.View;

import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.request2.PayOrderRequest;

final class UnionpayConfirmListener implements View.OnClickListener {
	private final HBUnionpayApp activity;

	UnionpayConfirmListener(final HBUnionpayApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		//充值金额，去掉“元”字
		activity.amount = activity.fillMoneyView.getText().toString().replace("元", "").trim();
		//校验金额是否正确
		if(activity.amount!=null){
			//校验充值卡信息是否正确
			String fillAcc = activity.chargeSelf ? ServerConfig.getNickname() : activity.accountEditText.getText().toString();
			if(fillAcc == null   || "".equals(activity.chargeSelf ? ServerConfig.getNickname() : activity.accountEditText.getText().toString())){
				// 提示用户请输入要充值的账户 
				new MessageToast(activity, "请输入要充值的账号");
				return;
			}else{
				//向手机支付系统发送充值请求
				new Thread(new PayOrderRequest(activity.payHandler, ServerConfig.getNickname(), activity.amount, activity.fnid)).start();
				activity.loadingDialog = DialogUtil.showLoadingDialog(activity, "正在获取数据...");
			}
		}
	}

}
