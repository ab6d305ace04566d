package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.bakapp.image.DomainConfig;

import alvoVan.max.db.entity.ServerConfig;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Gets how many contacts the user has backed up on the server.
 */
public final class ContactCountTask extends ApiRequest {

	private int contactTotal;

	public ContactCountTask(Handler handler) {
		this.handler = handler;
		this.appCode = "3311";
		this.serviceId = 21;
		this.interfaceCode = 4432;
		this.appParam = encodeParam(ServerConfig.getNickname() + "," + ServerConfig.getDeviceId());
		initUrls();
	}

	@Override
	protected void initUrls() {
		urlPath = DomainConfig.getSnsMastDomain();
		backupUrlPath = DomainConfig.getSnsSlaveDomain();
		urlPrefix = DomainConfig.getSnsDomainPage() + "?";
	}

	@Override
	protected void buildParams() {
		requestParams = "cd=" + appCode + "&si=" + serviceId + "&vi=608281000&ap=" + appParam;
	}

	@Override
	protected void parseResponse() {
		StringReader reader = new StringReader(responseBody);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(reader);
			int evt = parser.getEventType();
			while (evt != XmlPullParser.END_DOCUMENT) {
				if (evt == XmlPullParser.START_TAG && "response".equalsIgnoreCase(parser.getName())) {
					String error = parser.getAttributeValue("", "error");
					if (error != null && !"".equals(error)) {
						errorCode = Integer.parseInt(error);
					}
					errorDescription = parser.getAttributeValue("", "description");
					String total = parser.getAttributeValue("", "total");
					contactTotal = total == null || "".equals(total) ? 0 : Integer.parseInt(total);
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

	public int getContactTotal() {
		return contactTotal;
	}

	@Override
	public void run() {
		execute();
	}
}
