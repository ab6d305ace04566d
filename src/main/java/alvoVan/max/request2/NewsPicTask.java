package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.bakapp.image.DomainConfig;
import com.talretor.hb.bakapp.util.HashUtil;

import alvoVan.max.db.entity.ServerConfig;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Gets the latest offer: its text (description), picture and link.
 */
public final class NewsPicTask extends ApiRequest {

	private String linkUrl;
	private String imageUrl;

	public NewsPicTask(Handler handler) {
		this.handler = handler;
		this.appCode = "0701";
		this.serviceId = 7;
		this.interfaceCode = 5664;
		initUrls();
	}

	@Override
	protected void initUrls() {
		urlPath = DomainConfig.getVMastDomain();
		backupUrlPath = DomainConfig.getVSlaveDomain();
		urlPrefix = DomainConfig.getDomainPage() + "?";
	}

	@Override
	protected void buildParams() {
		StringBuilder builder = new StringBuilder();
		builder.append("si=").append(serviceId).append("&cd=").append(appCode)
				.append("&ap=").append(encodeParam(ServerConfig.getNickname() + "," + ServerConfig.getDeviceId()))
				.append("&vi=").append(ServerConfig.getAppId());
		requestParams = builder.toString();
	}

	@Override
	protected void parseResponse() {
		StringReader sr = new StringReader(responseBody);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(sr);
			int evt = parser.getEventType();
			while (evt != XmlPullParser.END_DOCUMENT) {
				if (evt == XmlPullParser.START_TAG) {
					if ("response".equalsIgnoreCase(parser.getName())) {
						String error = parser.getAttributeValue("", "error");
						if (error != null && !"".equals(error)) {
							errorCode = Integer.parseInt(error);
						}
						errorDescription = parser.getAttributeValue("", "description");
					} else if ("url".equalsIgnoreCase(parser.getName())) {
						linkUrl = parser.nextText();
					} else if ("image".equalsIgnoreCase(parser.getName())) {
						imageUrl = parser.nextText();
					}
				}
				evt = parser.next();
			}
		} catch (XmlPullParserException e) {
			errorCode = -102;
			e.printStackTrace();
		} catch (IOException e) {
			errorCode = -102;
			e.printStackTrace();
		}
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * MD5 hex of the text, used as the cache key of the offer page; "" if it cannot be made.
	 */
	public String md5(String text) {
		try {
			return HashUtil.hash(text);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	public void run() {
		execute();
	}
}
