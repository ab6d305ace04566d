/*
 * Requests a coupon list (service 7, code 0015) and turns each content element of the XML reply
 * into a UserInfo holding an id, an amount, a text, a colour and a date range. The appParam built
 * in the constructor from nickname and device id is sent as ap, next to fixed cd, si, vi and vc
 * values. The list is created when a list element appears and is filled by the content elements
 * that follow it. getCoupons therefore stays null for a reply without a list element. Parse
 * failures set errorCode to -102.
 */
package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import alvoVan.max.request.model.UserInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获得优惠券列表的请求
 * @func: CouponListRequest.java
 * @package: alvoVan.max.request2
 */
public final class CouponListRequest extends ApiRequest {

	/**
	 * Null until the first list element; a second list element reuses the same list rather than
	 * clearing it.
	 */
	private ArrayList<UserInfo> coupons;

	/**
	 * @constructor
	 * @param handler 请求应答发送的处理句柄
	 */
	public CouponListRequest(Handler handler) {
		this.handler = handler;
		this.code = "0015";
		this.serviceId = 7;
		this.requestId = 0x1360;
		// Encoded once here, so a nickname or device id changed later is not picked up by this
		// request.
		this.appParam = encodeAppParam(alvoVan.max.db.entity.ServerConfig.getNickname() + "," + alvoVan.max.db.entity.ServerConfig.getDeviceId());
		this.initUrls();
	}

	@Override
	protected final void initUrls() {
		this.primaryUrl = com.talretor.hb.bakapp.image.DomainConfig.getVMastDomain();
		this.backupUrl = com.talretor.hb.bakapp.image.DomainConfig.getVSlaveDomain();
		this.requestUrl = com.talretor.hb.bakapp.image.DomainConfig.getDomainPage() + "?";
	}

	@Override
	protected final void buildParams() {
		StringBuilder variablePart = new StringBuilder();
		// The query has the form cd=0015&si=7&vi=608281000&vc=<defaultDomain>&ap=<appParam>.
		variablePart.append("cd=").append(this.code)
					.append("&si=").append(this.serviceId)
					.append("&vi=608281000&vc=").append(alvoVan.max.db.sms.DomainConfig.defaultDomain)
					.append("&ap=").append(this.appParam);
		this.params = variablePart.toString();
	}

	@Override
	protected final void parseResponse() {
		StringReader reader = new StringReader(this.responseText);
		XmlPullParser parser;
		try {
			parser = Xml.newPullParser();
			parser.setInput(reader);
			int evt = parser.getEventType();
			UserInfo coupon;
			while (evt != XmlPullParser.END_DOCUMENT) {
				switch (evt) {
				case XmlPullParser.START_TAG:
					if ("response".equalsIgnoreCase(parser.getName())) {
						String error = parser.getAttributeValue("", "error");
						if (error != null && !"".equals(error)) {
							this.errorCode = Integer.parseInt(error);
						}
						// This may be null when description is absent, unlike the "" defaults used
						// for the content attributes.
						this.errorDesc = parser.getAttributeValue("", "description");
					} else if ("list".equalsIgnoreCase(parser.getName())) {
						if (this.coupons == null) {
							this.coupons = new ArrayList<UserInfo>();
						}
					} else if ("content".equalsIgnoreCase(parser.getName())) {
						// A new object is made for each content element, and each missing
						// attribute is passed as "" rather than null.
						coupon = new UserInfo();
						String fnId = parser.getAttributeValue("", "fnId") == null ? "" : parser.getAttributeValue("", "fnId");
						coupon.setFnId(fnId);
						String money = parser.getAttributeValue("", "money") == null ? "" : parser.getAttributeValue("", "money");
						coupon.setMoney(money);
						String remark = parser.getAttributeValue("", "text") == null ? "" : parser.getAttributeValue("", "text");
						coupon.setText(remark);
						String color = parser.getAttributeValue("", "color") == null ? "" : parser.getAttributeValue("", "color");
						coupon.setColor(color);
						// The dates are passed on as the raw attribute strings, without parsing.
						String fromTime = parser.getAttributeValue("", "startDate") == null ? "" : parser.getAttributeValue("", "startDate");
						coupon.setStartDate(fromTime);
						String toTime = parser.getAttributeValue("", "endDate") == null ? "" : parser.getAttributeValue("", "endDate");
						coupon.setEndDate(toTime);
						this.coupons.add(coupon);
					}
					break;
				default:
					break;
				}
				evt = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Malformed XML or a read failure is reported as -102, and coupons already added are
			// kept.
			this.errorCode = -102;
			e.printStackTrace();
		} catch (IOException e) {
			this.errorCode = -102;
			e.printStackTrace();
		}
	}

	/**
	 * 获得优惠券列表
	 * @Title: getCoupons
	 */
	public final ArrayList<UserInfo> getCoupons() {
		return this.coupons;
	}

	/**
	 * The Runnable entry point delegates to the inherited execute.
	 */
	@Override
	public final void run() {
		execute();
	}
}
