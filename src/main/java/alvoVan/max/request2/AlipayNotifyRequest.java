/*
 * Requests Alipay payment order data from the V endpoints with request code 5760. Each notify
 * element of the XML reply becomes an AlipayOrder collected in the public notifyList. Both
 * constructors derive all query parameters up front from the trade id, description and client
 * flag, and the second also records an fnid value. buildQuery appends them in a fixed order, and
 * run delegates to the inherited sendRequest. parseResponse fills errorCode, description and
 * notifyList from responseText.
 */
package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.bakapp.config.DomainConfig;
import com.talretor.hb.bakapp.ui.fill.AlipayOrder;
import com.talretor.hb.bakapp.util.ActivityNavigator;

import alvoVan.max.db.entity.ServerConfig;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class AlipayNotifyRequest extends ApiRequest{
	
	private String serviceId;
	private String channelCode;
	private String appInfo;
	private String payCode;
	private String clientType;
	
	// param
	private String fnId = null;
	
	/**
	 * @param flag false client = 1  true client = 0
	 */
	public AlipayNotifyRequest(Handler handler, String tradeId, String description, boolean flag) {
		super();
		this.handler = handler;
		requestCode = 5760;
		serviceId = "6";
		channelCode = "0101";
		appInfo = UrlEncoder.toHex(UrlEncoder.encodeUrl(ActivityNavigator.getApId()));
		// Trade id and description are joined around fixed asterisk-separated middle segments
		// before encodeUrl and toHex; for trade id T1 and description D the input is T1*<first
		// label>*<second label>*D.
		payCode = UrlEncoder.toHex(UrlEncoder.encodeUrl(tradeId + "*掌上宝支付宝充值*在线支付功能*" + description));
		// flag true yields client type 0 and false yields 1, sent as the ct parameter.
		if (flag) {
			clientType = "0";
		} else {
			clientType = "1";
		}
		
		initEndpoints();
	}
	
	/**
	 * Same as the four-argument constructor, but also stores fnID, which buildQuery appends as
	 * fnid only when it is non-null.
	 */
	public AlipayNotifyRequest(Handler handler, String tradeId, String description, boolean flag, String fnID) {
		super();
		this.handler = handler;
		requestCode = 5760;
		serviceId = "6";
		channelCode = "0101";
		appInfo = UrlEncoder.toHex(UrlEncoder.encodeUrl(ActivityNavigator.getApId()));
		payCode = UrlEncoder.toHex(UrlEncoder.encodeUrl(tradeId + "*掌上宝支付宝充值*在线支付功能*" + description));
		if (flag) {
			clientType = "0";
		} else {
			clientType = "1";
		}
		this.fnId = fnID;
		
		initEndpoints();
	}
	
	@Override
	public final void run() {
		sendRequest();
	}
	
	@Override
	protected final void initEndpoints() {
		mastUrl = DomainConfig.getVMastDomain();
		slaveUrl = DomainConfig.getVSlaveDomain();
		pageUrl = DomainConfig.getDomainPage() + "?";
	}
	
	/**
	 * request params setting
	 */
	@Override
	protected final void buildQuery() {
		StringBuilder sb = new StringBuilder();
		sb.append("si=").append(serviceId).append("&");
		sb.append("cd=").append(channelCode).append("&");
		sb.append("pn=").append(ServerConfig.getSessionId()).append("&");
		sb.append("ap=").append(appInfo).append("&");
		sb.append("pc=").append(payCode).append("&");
		sb.append("vi=").append(ServerConfig.getAppId()).append("&");
		sb.append("ct=").append(clientType);
		// Without fnId the query ends at ct, for example ...&ct=1; with fnId abc it ends
		// ...&ct=1&fnid=abc.
		if ( fnId != null ) {
			sb.append("&fnid=").append(fnId);
		}
		
		queryString = sb.toString();
	}
	
	/**
	 * response parser
	 */
	@Override
	protected final void parseResponse() {
		StringReader sr = new StringReader(responseText);
		XmlPullParser xpp;
		try {
			AlipayOrder notify = null;
			xpp = Xml.newPullParser();
			xpp.setInput(sr);
			int currevent = xpp.getEventType();
			while ( currevent != XmlPullParser.END_DOCUMENT ) {
				// read all tags
				String currtag = xpp.getName();
				switch (currevent) {
				// The parser starts at START_DOCUMENT, so the list is recreated on the first loop
				// pass and every parse begins from an empty list.
				case XmlPullParser.START_DOCUMENT:
					// init ArrayList
					notifyList = new ArrayList<AlipayOrder>();
					break;
				case XmlPullParser.START_TAG:
					if ( "response".equalsIgnoreCase(xpp.getName())) {
						// process error attribute
						String errorString = xpp.getAttributeValue("", "error");
						// Only a missing attribute is skipped; an empty or non-numeric one makes
						// parseInt throw NumberFormatException.
						if (errorString != null) {
							this.errorCode = Integer.parseInt(errorString);
						}
						// process description attribute
						description = xpp.getAttributeValue("", "description");
					}
					// process notify
					if ( "notify".equalsIgnoreCase(currtag) ) {
						// Child tags write into the most recently created AlipayOrder, so subject,
						// sign and the other fields are expected inside a notify element.
						notify = new AlipayOrder();
					} else if ( "subject".equalsIgnoreCase(currtag) ) {
						// nextText reads the element's text and leaves the parser on its END_TAG,
						// so the next() call at the bottom of the loop moves past it.
						notify.subject = stripQuotes(xpp.nextText());
					} else if ( "body".equalsIgnoreCase(currtag) ) {
						notify.body = stripQuotes(xpp.nextText());
					} else if ( "total_fee".equalsIgnoreCase(currtag) ) {
						notify.totalFee = stripQuotes(xpp.nextText());
					} else if ( "sign".equalsIgnoreCase(currtag) ) {
						notify.sign = stripQuotes(xpp.nextText());
					} else if ( "partner".equalsIgnoreCase(currtag) ) {
						notify.partner = stripQuotes(xpp.nextText());
					} else if ( "seller".equalsIgnoreCase(currtag) ) {
						notify.seller = stripQuotes(xpp.nextText());
					} else if ( "out_trade_no".equalsIgnoreCase(currtag) ) {
						notify.outTradeNo = stripQuotes(xpp.nextText());
					} else if ( "notify_url".equalsIgnoreCase(currtag) ) {
						notify.notifyUrl = stripQuotes(xpp.nextText());
					} else if ( "sign_type".equalsIgnoreCase(currtag) ) {
						notify.signType = stripQuotes(xpp.nextText());
					} else if ( "alipay".equalsIgnoreCase(currtag) ) {
						notify.configValue = stripQuotes(xpp.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ( "notify".equalsIgnoreCase(currtag) ) {
						// An order is added only when its closing notify tag is reached, so one
						// cut off by a parse failure is not added.
						notifyList.add(notify);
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
		}
	}
	
	/**
	 * Removes every double-quote character, so "100" with quotes becomes 100.
	 */
	private static String stripQuotes(String str) {
		return str.replaceAll("\"", "");
	}
	
	/**
	 * return notifyList
	 */
	public ArrayList<AlipayOrder> notifyList;
}
