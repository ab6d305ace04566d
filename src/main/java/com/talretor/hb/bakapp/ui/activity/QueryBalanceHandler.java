/*
 * Shows the result of a balance query on the balance screen. On success, it fills in the account,
 * the amounts, the member level, the offer text and the expiry dates. On failure, it shows the
 * error as a toast.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.request2.BalanceFetcher;

final class QueryBalanceHandler extends Handler {
	final HBQueryBalance balance;

	QueryBalanceHandler(HBQueryBalance balance) {
		this.balance = balance;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 4640: {
				BalanceFetcher req = (BalanceFetcher) msg.obj;
				if (req.isSuccess()) {
					// 手机号
					balance.accountView.setText(ServerConfig.getNickname());
					// 可用金额
					balance.moneyView.setText(req.getLeaveMoney() + "元");
					// 赠送金额
					balance.persentView.setText(req.getPresentMoney() + "元");
					// 会员级别
					balance.levelView.setText(balance.vipNames[HBQueryBalance.normalizeLevel(req.getUserLevel())]);
					balance.favourInfoView.setText(req.getContentText());
					// 到期日期
					if (!req.getLeaveMoneyDate().equals("0") && !req.getLeaveMoneyDate().equals("0.0"))
						balance.moneyDateView.setText(req.getLeaveMoneyDate() + "到期");
					if (!req.getPresentMoneyDate().equals("0") && !req.getPresentMoneyDate().equals("0.0"))
						balance.persentDateView.setText(req.getPresentMoneyDate() + "到期");
				} else {
					new MessageToast(balance, req.getErrorDescription());
				}
			}
		}
	}
}
