/*
 * Background Runnable that sends a GET to the activity's url and posts the HTTP status code, as
 * msg.what, to the activity's handler. If the request throws, no message is posted at all.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Message;

import com.talretor.hb.bakapp.util.HttpGetUtil;

import org.apache.http.HttpResponse;

final class LotteryNetworkCheckTask implements Runnable {
	private final HBLotteryWebView webView;
	
	LotteryNetworkCheckTask(final HBLotteryWebView webView){
		this.webView =  webView;
	}
	
	public final void run() {
		HttpResponse response;
		Message msg = new Message();
		try {
			response = HttpGetUtil.get(this.webView.url);
			int statusCode = response.getStatusLine().getStatusCode();
			msg.what = statusCode;
			this.webView.handler.sendMessage(msg);
		} catch (Exception e) {
			//请求异常
			e.printStackTrace();
		}
	}
}
