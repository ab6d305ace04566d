/*
 * Sends a user id with fixed service, channel, version and client-info parameters and parses the
 * XML reply into public string fields. It overrides hooks of ApiRequest: initUrls chooses the
 * domains, buildParams forms the query string from the constructor's fields, and parseResponse
 * fills the fields from the response text. run only calls the inherited execute.
 */
package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.bakapp.image.DomainConfig;
import com.talretor.hb.bakapp.util.ActivityNavigator;

import alvoVan.max.db.config.ServerDefaults;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * <p>
 * 向服务器提交id查询，解析返回的描述、内容、链接、图标和标题
 * </p>
 * 
 */
public final class ServerQueryRequest extends ApiRequest {
	public String description;
	public String content;
	public String url;
	public String logo;
	public String title;
	/**
	 * Only stored; buildParams does not send it.
	 */
	public String phoneNumber;
	private String userId;

	public ServerQueryRequest(Handler handler, String userId) {
		this.handler = handler;
		commandId = 4704;
		requestType = 1;
		// The client info is hex-encoded before it is placed in the ap parameter.
		appInfo = UrlEncoder.toHex(ActivityNavigator.getClientInfo());
		channelCode = "0017";
		serviceId = 7;
		this.userId = userId;
		initUrls();
	}

	public ServerQueryRequest(Handler handler, String userId, String phoneNumber) {
		this.handler = handler;
		commandId = 4704;
		requestType = 1;
		appInfo = UrlEncoder.toHex(ActivityNavigator.getClientInfo());
		channelCode = "0017";
		serviceId = 7;
		this.userId = userId;
		this.phoneNumber = phoneNumber;
		initUrls();
	}

	@Override
	protected void initUrls() {
		masterDomain = DomainConfig.getVMastDomain();
		slaveDomain = DomainConfig.getVSlaveDomain();
		// The path ends with ? so that a query string can follow it.
		pagePath = DomainConfig.getDomainPage() + "?";
	}

	@Override
	protected void buildParams() {
		StringBuilder params = new StringBuilder();
		// Example with userId "42": si=7&cd=0017&vc=<version>&ap=<hex>&id=42. userId is appended
		// as given, without encoding.
		params.append("si=").append(serviceId)
				.append("&cd=").append(channelCode)
				.append("&vc=").append(ServerDefaults.version)
				.append("&ap=").append(appInfo)
				.append("&id=").append(userId);
		this.params = params.toString();
	}

	@Override
	protected void parseResponse() {
		StringReader reader = new StringReader(response);
		try {
			XmlPullParser xmlParser = Xml.newPullParser();
			xmlParser.setInput(reader);
			int event = xmlParser.getEventType();
			// Only start tags are examined, names are compared ignoring case, and a repeated tag
			// keeps its last value.
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String name = xmlParser.getName();
					if ("response".equalsIgnoreCase(name)) {
						// A missing or empty error attribute leaves errorCode unchanged. A
						// non-numeric one throws NumberFormatException, which neither catch below
						// handles.
						String code = xmlParser.getAttributeValue("", "error");
						if (code != null && code.length() > 0) {
							errorCode = Integer.parseInt(code);
						}
						errorDescription = xmlParser.getAttributeValue("", "description");
					} else if ("description".equalsIgnoreCase(name)) {
						// nextText returns the element's text and moves to its end tag; newlines
						// are removed only here.
						description = xmlParser.nextText().replace("\n", "");
					} else if ("content".equalsIgnoreCase(name)) {
						content = xmlParser.nextText();
					} else if ("url".equalsIgnoreCase(name)) {
						url = xmlParser.nextText();
					} else if ("logo".equalsIgnoreCase(name)) {
						logo = xmlParser.nextText();
					} else if ("title".equalsIgnoreCase(name)) {
						title = xmlParser.nextText();
					}
					break;
				}
				event = xmlParser.next();
			}
		} catch (XmlPullParserException e) {
			// Fields parsed before the failure keep their values.
			errorCode = -102;
			e.printStackTrace();
		} catch (IOException e) {
			errorCode = -102;
			e.printStackTrace();
		}

	}

	@Override
	public void run() {
		execute();
	}

}
