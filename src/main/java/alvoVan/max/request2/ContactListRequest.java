package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.bakapp.image.DomainConfig;
import com.talretor.hb.bakapp.util.ContactInfo;

import alvoVan.max.db.entity.ServerConfig;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Downloads the contacts backed up on the server, to restore them.
 */
public final class ContactListRequest extends ApiRequest {

	private ArrayList<ContactInfo> contacts;

	public ContactListRequest(Handler handler) {
		this.handler = handler;
		this.appCode = "3312";
		this.serviceId = 21;
		this.interfaceCode = 4192;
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
			contacts = new ArrayList<ContactInfo>();
			int evt = parser.getEventType();
			while (evt != XmlPullParser.END_DOCUMENT) {
				if (evt == XmlPullParser.START_TAG) {
					if ("response".equalsIgnoreCase(parser.getName())) {
						String error = parser.getAttributeValue("", "error");
						if (error != null && !"".equals(error)) {
							errorCode = Integer.parseInt(error);
						}
						errorDescription = parser.getAttributeValue("", "description");
					} else if ("contact".equalsIgnoreCase(parser.getName())) {
						ContactInfo contact = new ContactInfo();
						String name = parser.getAttributeValue("", "name");
						contact.name = name == null ? "" : name;
						String phones = parser.getAttributeValue("", "phone");
						if (phones != null && !"".equals(phones)) {
							for (String phone : phones.split(",")) {
								contact.phones.add(phone);
							}
						}
						contacts.add(contact);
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

	public ArrayList<ContactInfo> getContacts() {
		return contacts;
	}

	@Override
	public void run() {
		execute();
	}
}
