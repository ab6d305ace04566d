/*
 * Asks for an account for a token (service 6, code 0301) and reads the account, password and
 * registered phone out of the XML reply. The constructor fixes the request constants and resolves
 * the URLs from the registration entries of DomainConfig. buildParams turns those fields into a
 * query string. parseResponse reads responseText and fills errorCode, errorDesc and the three
 * result fields, which the getters then return. run hands the whole cycle to the inherited
 * execute.
 */
package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * hb帐号获取的请求
 * @func: AccountRequest.java
 * @package: alvoVan.max.request2
 */
public final class AccountRequest extends ApiRequest {

	/**
	 * Sent as the tk parameter and stored exactly as passed in.
	 */
	private String token;
	/**
	 * Stays null until a response element is parsed; after that, a missing attribute becomes "".
	 */
	private String account;
	private String password;
	private String regPhone;

	/**
	 * @constructor
	 * @param handler 请求应答返回的请求管理器
	 * @param token 请求中的tk参数
	 */
	public AccountRequest(Handler handler, String token) {
		this.handler = handler;
		this.serviceId = 6;
		this.code = "0301";
		this.token = token;
		this.retryCount = 3;
		this.timeoutMs = 1500;
		this.requestId = 0x1320;
		// The URLs are copied from DomainConfig at construction, so later changes to DomainConfig
		// do not reach this request.
		this.initUrls();
	}

	@Override
	protected final void initUrls() {
		primaryUrl = com.talretor.hb.bakapp.image.DomainConfig.getRegMastDomain();
		backupUrl = com.talretor.hb.bakapp.image.DomainConfig.getRegSlaveDomain();
		requestUrl = com.talretor.hb.bakapp.image.DomainConfig.getDomainPage() + "?";
	}

	@Override
	protected final void buildParams() {
		StringBuilder variablePart = new StringBuilder();
		// With token abc this gives cd=0301&si=6&vi=608281000&vc=<defaultDomain>&tk=abc; the token
		// is appended as is.
		variablePart.append("cd=").append(this.code)
					.append("&si=").append(this.serviceId)
					.append("&vi=608281000&vc=").append(alvoVan.max.db.sms.DomainConfig.defaultDomain)
					.append("&tk=").append(this.token);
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
			while (evt != XmlPullParser.END_DOCUMENT) {
				switch (evt) {
				case XmlPullParser.START_TAG:
					// Only the response element is read; the name match ignores case, and a reply
					// without that element leaves the three result fields null.
					if ("response".equalsIgnoreCase(parser.getName())) {
						String error = parser.getAttributeValue("", "error");
						// An absent error attribute leaves errorCode at the value it already held.
						if (error != null) {
							this.errorCode = Integer.parseInt(error);
						}
						this.errorDesc = parser.getAttributeValue("", "description") == null ? "" : parser.getAttributeValue("", "description");
						this.account = parser.getAttributeValue("", "account") == null ? "" : parser.getAttributeValue("", "account");
						this.password = parser.getAttributeValue("", "pwd") == null ? "" : parser.getAttributeValue("", "pwd");
						this.regPhone = parser.getAttributeValue("", "regphone") == null ? "" : parser.getAttributeValue("", "regphone");
					}
					break;
				default:
					break;
				}
				evt = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Malformed XML or a read failure is reported as errorCode -102, and any fields
			// already parsed are kept.
			this.errorCode = -102;
			e.printStackTrace();
		} catch (IOException e) {
			this.errorCode = -102;
			e.printStackTrace();
		}
	}

	/**
	 * 获得账号
	 * @Title: getAccount
	 */
	public final String getAccount() {
		return this.account;
	}

	/**
	 * 获得密码
	 * @Title: getPassword
	 */
	public final String getPassword() {
		return this.password;
	}

	/**
	 * 获得注册号码
	 * @Title: getRegPhone
	 */
	public final String getRegPhone() {
		return this.regPhone;
	}

	/**
	 * This is the Runnable entry point; the work is done in the inherited execute.
	 */
	@Override
	public final void run() {
		execute();
	}
}
