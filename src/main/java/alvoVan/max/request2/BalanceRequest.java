package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.bakapp.image.DomainConfig;

import alvoVan.max.db.entity.ServerConfig;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Submits the chosen reserve option of a business. The result screen receives this object in a
 * Bundle, so the texts it shows are kept in this class's own (serializable) fields.
 */
public final class BalanceRequest extends ApiRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private int autoSub;
	private String optionId;
	private String description;
	private String subdetail;
	private String balance;
	private String title;

	public BalanceRequest(Handler handler, int autoSub, String optionId) {
		this.handler = handler;
		this.appCode = "0702";
		this.serviceId = 8;
		this.interfaceCode = 4688;
		this.autoSub = autoSub;
		this.optionId = optionId;
		this.appParam = encodeParam(ServerConfig.getNickname() + "," + ServerConfig.getDeviceId());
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
				.append("&ap=").append(appParam)
				.append("&vi=608281000")
				.append("&id=").append(optionId)
				.append("&as=").append(autoSub);
		requestParams = builder.toString();
	}

	@Override
	protected void parseResponse() {
		StringReader sr = new StringReader(responseBody);
		try {
			XmlPullParser xmlParser = Xml.newPullParser();
			xmlParser.setInput(sr);
			int eventType = xmlParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG
						&& "response".equalsIgnoreCase(xmlParser.getName())) {
					String error = xmlParser.getAttributeValue("", "error");
					if (error != null && !"".equals(error)) {
						errorCode = Integer.parseInt(error);
					}
					errorDescription = xmlParser.getAttributeValue("", "description");
					description = errorDescription;
					subdetail = xmlParser.getAttributeValue("", "subdetail");
					balance = xmlParser.getAttributeValue("", "balance");
					title = xmlParser.getAttributeValue("", "title");
				}
				eventType = xmlParser.next();
			}
		} catch (XmlPullParserException e) {
			errorCode = -102;
			e.printStackTrace();
		} catch (IOException e) {
			errorCode = -102;
			e.printStackTrace();
		}
	}

	public String getDescription() {
		return description;
	}

	public String getSubdetail() {
		return subdetail;
	}

	public String getBalance() {
		return balance;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public void run() {
		execute();
	}
}
