/*
 * Handles the reply to an Alipay top-up request, which has message code 5760, and either starts
 * payment or reports the problem. It first dismisses the activity's loading dialog. After a good
 * connection it passes the first returned order to startPay, and an empty list shows the request's
 * message. A failed connection offers a retry dialog whose two listeners hold this handler.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.AlipayConfig;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.request2.AlipayNotifyRequest;

import java.util.ArrayList;

final class AlipayQueryHandler extends Handler {
	final HBAlipayApp activity;

	AlipayQueryHandler(HBAlipayApp activity) {
		this.activity = activity;
	}


	@Override
	public void handleMessage(Message m) {
		super.handleMessage(m);
		switch (m.what) {
		case 5760:
			
			final AlipayNotifyRequest notifyRequest = (AlipayNotifyRequest) m.obj;
			// 关闭数据加载的对话框
			DialogUtil.dismissDialog(activity.loadingDialog);
			if (notifyRequest.isConnected()) {
				ArrayList<AlipayOrder> list = notifyRequest.notifyList;
				if (list != null  && list.size() != 0) {
					activity.startPay(list.get(0));
					// A non-empty configValue from the first order overwrites the shared static
					// AlipayConfig value, and this happens after startPay has already been called
					// with that order.
					if (list.get(0).configValue != null && !"".equals(list.get(0).configValue)) {

						AlipayConfig.configValue = list.get(0).configValue;
					}
				} else {
					// 获取的数据为空
					new MessageToast(activity, notifyRequest.getMessage());
				}
			} else {
				// 连接服务器失败
				new AlertDialog.Builder(activity).setTitle("连接服务器失败").setPositiveButton(
						R.string.login_retry, new RetryListener(this))
						.setNegativeButton(R.string.login_dialog_cancel, new RetryCancelListener(this))
						.show();
			}
			break;	
		default:
			break;
		}
	}	
}
