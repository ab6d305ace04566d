/*
 * Fetches one promotional entry and its version (service 7, code 0016), building a PersonInfo from
 * child elements of the XML reply. The query carries a hex-encoded pair of nickname and device id,
 * plus the app id. parseResponse walks every start tag, reads the text that follows selected tags,
 * and records error details from the response element. getActivity, getVersion and their three
 * alias getters return what it stored. Any XML, IO or null-pointer failure during parsing sets
 * errorCode to -102.
 */
package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.bakapp.bean.PersonInfo;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获得广告信息的请求
 * @func: BannerRequest.java
 * @package: alvoVan.max.request2
 */
public final class BannerRequest extends ApiRequest {

	private String version;
	private PersonInfo activity;

	/**
	 * @constructor
	 * @param handler 请求发送后，在收到应答后返回的请求管理句柄
	 */
	public BannerRequest(Handler handler) {
		// Starts as "0", so callers get "0" when the reply has no version element.
		this.version = "0";
		this.handler = handler;
		this.code = "0016";
		this.serviceId = 7;
		this.requestId = 0x1221;
		this.initUrls();
		this.resultFlag = 0;
	}

	@Override
	protected final void initUrls() {
		primaryUrl = com.talretor.hb.bakapp.image.DomainConfig.getVMastDomain();
		backupUrl = com.talretor.hb.bakapp.image.DomainConfig.getVSlaveDomain();
		requestUrl = com.talretor.hb.bakapp.image.DomainConfig.getDomainPage() + "?";
	}

	@Override
	protected final void buildParams() {
		StringBuilder variablePart = new StringBuilder();
		variablePart.append("si=").append(this.serviceId)
					.append("&cd=").append(this.code)
					.append("&ap=").append(UrlEncoder.toHex(alvoVan.max.db.entity.ServerConfig.getNickname() + "," + alvoVan.max.db.entity.ServerConfig.getDeviceId()))
					.append("&vi=").append(alvoVan.max.db.entity.ServerConfig.getAppId());
		this.params = variablePart.toString();
	}

	@Override
	protected final void parseResponse() {
		try {
			StringReader reader = new StringReader(this.responseText);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(reader);
			// 创建广告信息的变量
			this.activity = new PersonInfo();
			int evt = parser.getEventType();
			while (evt != XmlPullParser.END_DOCUMENT) {
				switch (evt) {
				case XmlPullParser.START_TAG:
					if ("response".equalsIgnoreCase(parser.getName())) {
						String error = parser.getAttributeValue("", "error");
						if (error != null && !"".equals(error)) {
							this.errorCode = Integer.parseInt(error);
						}
						this.errorDesc = parser.getAttributeValue("", "description");
					} else if ("version".equalsIgnoreCase(parser.getName())) {
						// Steps one event ahead to the element's content: for <version>3</version>
						// the next event is the text "3", and the next() at the end of the loop
						// moves past it. A null text is stored as "".
						evt = parser.next();
						this.version = parser.getText() == null ? "" : parser.getText();
					} else if ("title".equalsIgnoreCase(parser.getName())) {
						evt = parser.next();
						this.activity.setTitle(parser.getText() == null ? "" : parser.getText());
					} else if ("acttitle".equalsIgnoreCase(parser.getName())) {
						evt = parser.next();
						this.activity.setActTitle(parser.getText() == null ? "" : parser.getText());
						// name copies acttitle at this point, so a title element that appears
						// later does not change name.
						this.activity.setName(this.activity.getActTitle());
					} else if ("url".equalsIgnoreCase(parser.getName())) {
						evt = parser.next();
						String temp = parser.getText();
						temp = temp == null ? "" : temp + "?id=" + alvoVan.max.db.entity.ServerConfig.getNickname();
						this.activity.setUrl(temp);
					} else if ("image".equalsIgnoreCase(parser.getName())) {
						evt = parser.next();
						this.activity.setImageUrl(parser.getText() == null ? "" : parser.getText());
					}
					break;
				default:
					break;
				}
				evt = parser.next();
			}
		} catch (XmlPullParserException e) {
			this.errorCode = -102;
			e.printStackTrace();
		} catch (IOException e) {
			this.errorCode = -102;
			e.printStackTrace();
		} catch (NullPointerException e) {
			this.errorCode = -102;
			e.printStackTrace();
		}
	}

	/**
	 * 获得广告的信息
	 * @Title: getActivity
	 */
	public final PersonInfo getActivity() {
		return this.activity;
	}

	/**
	 * 获得广告信息的版本
	 * @Title: getVersion
	 */
	public final String getVersion() {
		return this.version;
	}

	/**
	 * These three methods are aliases that return the same objects as getActivity and getVersion.
	 */
	public final PersonInfo getUserInfo() {
		return getActivity();
	}

	public final PersonInfo getPersonInfo() {
		return getActivity();
	}

	public final String getActivityVersion() {
		return getVersion();
	}

	/**
	 * The Runnable entry point delegates to the inherited execute.
	 */
	@Override
	public final void run() {
		execute();
	}
}
