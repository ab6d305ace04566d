/*
 * Shows the outcome of an Alipay payment that arrives as a message with what 1 and the result
 * string in obj. It closes the progress indicator, cuts the status and memo out of the string,
 * runs signature verification and shows an alert. Messages with other codes pass straight to the
 * base handler.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.CommonUtils;
import com.talretor.hb.bakapp.util.PayResultVerifier;

final class AlipayPayResultHandler extends Handler {
	private final HBAlipayApp activity;

	AlipayPayResultHandler(HBAlipayApp activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message m) {
		try{
			String strRet = (String)m.obj;
			switch (m.what) {
			case 1: {
				activity.closeProgress(); // 取消进度条
				Log.d(HBAlipayApp.TAG, strRet);
				try {
					// 从返回结果中截取状态码和提示信息
					int statusIndex = strRet.indexOf("resultStatus={");
					// The status is the text between "resultStatus={" and "};memo=", so
					// "resultStatus={7};memo={done};result=..." gives 7 and the memo "done". If a
					// marker is missing, substring throws and the inner catch shows the raw string
					// instead.
					String strRetStatus = strRet.substring("resultStatus={".length() + statusIndex, strRet.indexOf("};memo="));
					int memoIndex = strRet.indexOf("memo={");
					String strRetMessage = strRet.substring("memo={".length() + memoIndex, strRet.indexOf("};result="));
					// 验签
					PayResultVerifier pr = new PayResultVerifier(strRet); 
					if (pr.verifySignature() == 1) {
						CommonUtils.showAlertDialog(activity, "提示",
								activity.getResources().getString(R.string.check_sign_failed), android.R.drawable.ic_dialog_alert);
					} else {
						// An empty memo is replaced by the message that
						// HBAlipayApp.getResultMessage gives for the status code.
						if ("".equals(strRetMessage)) strRetMessage = HBAlipayApp.getResultMessage(strRetStatus);
						CommonUtils.showAlertDialog(activity, "提示", 
								strRetMessage, R.drawable.infoicon);	
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					CommonUtils.showAlertDialog(activity, "提示", 
		        			strRet, R.drawable.infoicon);
				}
				break;
			}
			}
			super.handleMessage(m);
        } catch (Exception e){
            e.printStackTrace();
        }
	}
}
