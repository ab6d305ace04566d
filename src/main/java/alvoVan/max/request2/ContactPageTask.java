package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.bakapp.contact.ContactSyncHelper;
import com.talretor.hb.bakapp.image.DomainConfig;
import com.talretor.hb.bakapp.util.ContactInfo;
import com.talretor.hb.bakapp.util.T9Util;

import alvoVan.max.db.entity.ServerConfig;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Gets one page of the user's friends on the service.
 */
public final class ContactPageTask extends ApiRequest {

	private int page;
	private int pageSize = 100;
	private int totalPage;
	private ArrayList<ContactInfo> contacts;

	public ContactPageTask(Handler handler, int page) {
		this.handler = handler;
		this.page = page;
		this.appCode = "3310";
		this.serviceId = 21;
		this.interfaceCode = 4208;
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
		StringBuilder builder = new StringBuilder();
		builder.append("cd=").append(appCode).append("&si=").append(serviceId)
				.append("&vi=608281000&vc=").append(alvoVan.max.db.sms.DomainConfig.defaultDomain)
				.append("&ap=").append(appParam)
				.append("&ps=").append(pageSize)
				.append("&pg=").append(page);
		requestParams = builder.toString();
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
						String total = parser.getAttributeValue("", "totalpage");
						totalPage = total == null || "".equals(total) ? 0 : Integer.parseInt(total);
					} else if ("vcard".equalsIgnoreCase(parser.getName())) {
						ContactInfo contact = new ContactInfo();
						String account = parser.getAttributeValue("", "account");
						contact.key = account == null ? "" : account;
						String nickName = parser.getAttributeValue("", "nickname");
						contact.name = nickName == null ? "" : nickName;
						// pinyin words, T9 codes and the index letter, as RosterRequest gives them
						contact.numbers = T9Util.toPinyinInitials(contact.name);
						contact.accounts = T9Util.toT9Digits(contact.numbers);
						contact.nickname = !T9Util.isDigits(contact.name) && contact.numbers != null
								&& contact.numbers.length > 0 && contact.numbers[0].length() > 0
								? contact.numbers[0].charAt(0) + "" : "#";
						String phone = parser.getAttributeValue("", "phone");
						if (phone != null && !"".equals(phone)) {
							contact.phones.add(ContactSyncHelper.normalizePhone(phone));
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

	public int getPage() {
		return page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalPage() {
		return totalPage;
	}

	@Override
	public void run() {
		execute();
	}
}
