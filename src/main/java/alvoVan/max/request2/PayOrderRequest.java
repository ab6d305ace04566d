/*
 * Sends an Alipay top-up order as command 0002 to service 31 on the C endpoints with request code
 * 5728. It reads the trade_no attribute of the reply as the payment serial number. The constructor
 * encodes the channel code and auth into payCode, keeps params as fnid and sets retries to 0.
 * buildQuery adds the app id, an optional encrypted ap and these values, and run delegates to the
 * inherited sendRequest.
 */
package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.bakapp.config.DomainConfig;
import com.talretor.hb.bakapp.util.ActivityNavigator;

import alvoVan.max.db.entity.ServerConfig;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class PayOrderRequest extends ApiRequest {
	
	/**
	 * @param rHandler			发送回去的handler
	 */
	public PayOrderRequest(Handler rHandler, String channelCode, String auth, String params) {
		super();
		handler = rHandler;
		requestCode = 5728;
		serviceCode = 31;
		// For channel code C and auth A, the input to encodeUrl and toHex is C*<first
		// label>*<second label>*A, the same layout AlipayNotifyRequest uses with a trade id.
		payCode = UrlEncoder.toHex(UrlEncoder.encodeUrl(channelCode + "*掌上宝支付宝充值*在线支付功能*" + auth));
		commandCode = "0002";
		fnId = params;
		// 初始化请求的URL
		initEndpoints();
		retryCount = 0;
	}
	
	@Override
	public final void run() {
		sendRequest();
	}
	
	@Override
	protected final void initEndpoints() {
		mastUrl = DomainConfig.getCMastDomain();
		slaveUrl = DomainConfig.getCSlaveDomain();
		pageUrl = DomainConfig.getDomainPage() + "?";
	}
	
	/**
	 * 用于生成发送参数
	 */
	@Override
	protected final void buildQuery() {
		StringBuffer sb = new StringBuffer();
		sb.append("si=");
		sb.append(serviceCode);
		sb.append("&cd=");
		sb.append(commandCode);
		sb.append("&vi=");
		sb.append(ServerConfig.getAppId());
		// 配置文件中有账号资料才可以发送
		if (ServerConfig.getNickname() != null && ServerConfig.getDeviceId() != null &&
				!ServerConfig.getNickname().equals("") && !ServerConfig.getDeviceId().equals("")) {				
			// ap is sent only when ServerConfig has a non-null, non-empty nickname and device id,
			// and then carries the encrypted ActivityNavigator.getApId(); no session id is sent by
			// this request.
			sb.append("&ap=");
			sb.append(encrypt(ActivityNavigator.getApId()));
		}
		
		sb.append("&pc=");
		sb.append(payCode);
		// A null params argument leaves fnid out, giving for example si=31&cd=0002&vi=<app
		// id>&pc=<payCode>.
		if ( fnId != null) {
			sb.append("&fnid=" + fnId);
		}
		queryString = sb.toString();
	}
	
	/**
	 * 解析服务器返回的响应数据
	 */
	@Override
	protected final void parseResponse() {
		StringReader sr = new StringReader(responseText);
		XmlPullParser xpp;
		try {
			xpp = Xml.newPullParser();
			xpp.setInput(sr);
			int currevent = xpp.getEventType();
			while ( currevent != XmlPullParser.END_DOCUMENT ) {
				switch (currevent) {
				case XmlPullParser.START_TAG:
					if ( "response".equalsIgnoreCase(xpp.getName()) ) {
						// process error attribute
						String errorString = xpp.getAttributeValue("", "error");
						// Only a missing error attribute is skipped; empty or non-numeric values
						// fail in parseInt, whose exception is not caught.
						if (errorString != null) {
							this.errorCode = Integer.parseInt(errorString);
						}
						// 处理描述说明
						description = xpp.getAttributeValue("", "description");
						
						// 处理支付流水号
						tradeNo = xpp.getAttributeValue("", "trade_no");	
					}
					
					break;
				case XmlPullParser.END_TAG:
					if ( "calllist".equalsIgnoreCase(xpp.getName()) ) {
						// 拨打电话记录
					}
					else if ( "missedcall".equalsIgnoreCase(xpp.getName()) ) {
						// 未接电话记录
					}
					break;
				case XmlPullParser.TEXT:
					break;
				}
				currevent = xpp.next();
			}
		} catch (XmlPullParserException e) {
			errorCode = -102;
			e.printStackTrace();
		} catch (IOException e) {
			errorCode = -102;
			e.printStackTrace();
		} catch (NullPointerException e) {
			errorCode = -102;
			e.printStackTrace();
		}
	}
	
	//获取支付流水号
	public final String getTradeNo() {
		// Null until a response element carrying trade_no has been parsed.
		return tradeNo;
	}
	
	private String payCode;
	private String tradeNo;				// 支付流水号
	// param
	private String fnId = null;

}
