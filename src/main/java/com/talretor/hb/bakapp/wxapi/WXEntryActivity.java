// The WeChat entry screen: shares a page through WeChat's open SDK and takes WeChat's answer; where WeChat isn't installed it says so and closes.
package com.talretor.hb.bakapp.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.talretor.hb.bakapp.bean.PersonInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import alvoVan.max.request2.ServerQueryRequest;

/**
 * Shares what the caller passes (extras shareObj, a PersonInfo, by its own address, since url may
 * carry the account; or title and url); without them,
 * the server's share text (ServerQueryRequest id "5", as the invite screens use).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/** The app's id on WeChat's open platform. */
	public static final String APP_ID = "YOUR_WX_APP_ID";

	IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		if (!api.isWXAppInstalled()) {
			Toast.makeText(this, "未安装微信分享组件，暂时无法分享", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		api.registerApp(APP_ID);
		// WeChat's answer to a share comes back here
		if (api.handleIntent(getIntent(), this)) {
			return;
		}
		PersonInfo shareInfo = (PersonInfo) getIntent().getSerializableExtra("shareObj");
		String url = getIntent().getStringExtra("url");
		if (shareInfo != null) {
			share(shareInfo.getPhone(), shareInfo.getActTitle(), shareInfo.getAddress());
		} else if (url != null) {
			share(getIntent().getStringExtra("title"), null, url);
		} else {
			new Thread(new ServerQueryRequest(new ShareTextHandler(this), "5")).start();
		}
	}

	/** Sends the page to WeChat's chat picker, then closes. */
	final void share(String title, String description, String url) {
		WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
		message.title = title;
		message.description = description;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = message;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Toast.makeText(this, resp.errCode == BaseResp.ErrCode.ERR_OK ? "分享成功" : "分享已取消", Toast.LENGTH_SHORT).show();
		finish();
	}
}
