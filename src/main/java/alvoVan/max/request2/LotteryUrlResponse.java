/*
 * Builds signed query strings from the app id, account, phone and app key. buildUrl() returns a
 * login URL without touching the network. run() sends a signed registration GET and reports the
 * outcome to the handler. Both set seq to the account followed by the current time to the second,
 * and both sign the sent fields plus appkey with SignUtil while leaving the key itself out of the
 * URL. setHandler() must be called before run(), because every outcome posts to the handler.
 */
package alvoVan.max.request2;

import android.os.Handler;
import android.os.Message;

import com.talretor.hb.bakapp.image.DomainConfig;
import com.talretor.hb.bakapp.util.HttpGetUtil;
import com.talretor.hb.bakapp.util.SignUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class LotteryUrlResponse implements Runnable {

	private int ret = -1;
	private Handler handler = null;

	private String phone;
	private String account;
	private String appIdValue;
	private String appKeyValue;
	private String seq;
	private String token;
	private String errorMsg;

	public LotteryUrlResponse(String appId, String account, String phone,
			String appKey) {
		this.phone = phone;
		this.appIdValue = appId;
		this.appKeyValue = appKey;
		this.account = account;
	}

	/** The handler that gets 5200 (answer) or 5232 (no answer). */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public String getToken() {
		return token;
	}

	public String getSeq() {
		return seq;
	}

	public String buildUrl() {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		// seq is the account followed by yyyyMMddHHmmss, so two calls within the same second
		// produce the same seq.
		seq = account + df.format(new Date(System.currentTimeMillis()));

		StringBuilder builder = new StringBuilder();
		// The signed string ends with appkey, which is not sent; the URL carries sign in its
		// place. Here the phone value goes under the token key.
		String spliceStr = "appid=" + appIdValue + "&account=" + account
				+ "&seq=" + seq + "&token=" + phone + "&appkey=" + appKeyValue;
		builder.append("appid=").append(appIdValue).append("&account=")
				.append(account).append("&seq=").append(seq).append("&token=")
				.append(phone).append("&sign=").append(SignUtil.sign(spliceStr));

		return DomainConfig.getLottryLoginDomain() + builder.toString();
	}

	public boolean isSuccess() {
		return this.ret == 0;
	}



	@Override
	public void run() {
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			seq = account + df.format(new Date(System.currentTimeMillis()));

			StringBuilder builder = new StringBuilder();
			// Same scheme as buildUrl(), but the phone value is sent under the phone key.
			String spliceStr = "appid=" + appIdValue + "&account=" + account
					+ "&seq=" + seq + "&phone=" + phone + "&appkey="
					+ appKeyValue;
			builder.append("appid=").append(appIdValue).append("&account=")
					.append(account).append("&seq=").append(seq)
					.append("&phone=").append(phone).append("&sign=")
					.append(SignUtil.sign(spliceStr));

			String url = DomainConfig.getLottryRegisterDomain()
					+ builder.toString();
			HttpResponse response = HttpGetUtil.get(url);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {

				// A body that is not valid JSON is logged and reported to the handler as 5232.
				String resultData = EntityUtils.toString(response.getEntity());
				JSONObject jsonobject = new JSONObject(resultData);
				// Without ret, the field keeps -1 and isSuccess() returns false. An empty errorMsg
				// is stored as "0".
				if (jsonobject.has("ret"))
					ret = jsonobject.getInt("ret");
				if (jsonobject.has("token")) {
					token = jsonobject.getString("token") == null ? ""
							: jsonobject.getString("token");
				}
				if (jsonobject.has("errorMsg")) {
					errorMsg = jsonobject.getString("errorMsg") == null
							|| jsonobject.getString("errorMsg").equals("") ? "0"
							: jsonobject.getString("errorMsg");
				}
				// 5200 is sent for any 200 response that parses as JSON, whatever ret holds, so
				// the receiver has to check isSuccess().
				Message msg = Message.obtain();
				msg.what = 5200;
				msg.obj = this;
				handler.sendMessage(msg);
			} else {
				// A non-200 status goes to the catch below and is reported as 5232 with no obj
				// attached.
				throw new Exception("StatusCode is " + statusCode);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 5232;
			handler.sendMessage(msg);
		}

	}

	public static String appKey = "YOUR_APP_KEY";
	public static String appId = "YOUR_APP_ID";
	public static String PARTNER_KEY = appKey;
	public static String PARTNER_ID = appId;

	public String getUrl() {
		return buildUrl();
	}

	public boolean isLoginSuccess() {
		return isSuccess();
	}
}
