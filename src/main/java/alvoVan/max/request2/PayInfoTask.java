package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.bakapp.image.DomainConfig;

import alvoVan.max.data.ExplainItem;
import alvoVan.max.data.ReserveOption;
import alvoVan.max.db.entity.ServerConfig;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Loads the reserve options of one business: title, explanation lines and the options to pick.
 * Error -1004 (no recharge record yet) means the user has to recharge first.
 */
public final class PayInfoTask extends ApiRequest {

	private String businessId;
	private String title;
	private String autoItemSub;
	private ArrayList<ExplainItem> explainItems;
	private ArrayList<ReserveOption> reserveOptions;

	public PayInfoTask(Handler handler, String businessId) {
		this.handler = handler;
		this.appCode = "0701";
		this.serviceId = 8;
		this.interfaceCode = 4672;
		this.businessId = businessId;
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
				.append("&bi=").append(businessId);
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
				if (eventType == XmlPullParser.START_TAG) {
					String name = xmlParser.getName();
					if ("response".equalsIgnoreCase(name)) {
						String error = xmlParser.getAttributeValue("", "error");
						if (error != null && !"".equals(error)) {
							errorCode = Integer.parseInt(error);
						}
						errorDescription = xmlParser.getAttributeValue("", "description");
						title = xmlParser.getAttributeValue("", "title");
						autoItemSub = xmlParser.getAttributeValue("", "autosub");
					} else if ("explain".equalsIgnoreCase(name)) {
						if (explainItems == null) {
							explainItems = new ArrayList<ExplainItem>();
						}
						ExplainItem item = new ExplainItem();
						item.text = xmlParser.getAttributeValue("", "text");
						explainItems.add(item);
					} else if ("option".equalsIgnoreCase(name)) {
						if (reserveOptions == null) {
							reserveOptions = new ArrayList<ReserveOption>();
						}
						ReserveOption option = new ReserveOption();
						option.id = xmlParser.getAttributeValue("", "id");
						option.type = option.id;
						option.text = xmlParser.getAttributeValue("", "text");
						option.selected = xmlParser.getAttributeValue("", "selected") == null ? "0"
								: xmlParser.getAttributeValue("", "selected");
						reserveOptions.add(option);
					}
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

	public boolean needsRecharge() {
		return errorCode == -1004;
	}

	public String getTitle() {
		return title;
	}

	public String getAutoItemSub() {
		return autoItemSub;
	}

	public ArrayList<ExplainItem> getExplainItems() {
		return explainItems;
	}

	public ArrayList<ReserveOption> getReserveOptions() {
		return reserveOptions;
	}

	@Override
	public void run() {
		execute();
	}
}
