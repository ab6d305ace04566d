/*
 * Fetches a page of contacts (service 21, code 3301) from the SNS domains. Each vcard element
 * becomes a ContactInfo with an account, a nickname and a normalized phone. The query asks for
 * page 1 with page size 100, both fixed. parseResponse replaces contacts with a new list on every
 * call, then appends one entry per vcard. getAccounts derives a new list of their keys in the same
 * order. Parse failures set errorCode to -102 and keep the entries read so far.
 */
package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.bakapp.contact.ContactSyncHelper;
import com.talretor.hb.bakapp.util.ContactInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 话币中的好友列表获取发送
 * @func: FriendListRequest.java
 * @package: alvoVan.max.request2
 */
public final class FriendListRequest extends ApiRequest {

	/**
	 * Null until parseResponse starts; after that, a reply with no vcard elements gives an empty
	 * list.
	 */
	private ArrayList<ContactInfo> contacts;

	/**
	 * @constructor
	 * @param handler 将请求应答发送给处理句柄
	 */
	public FriendListRequest(Handler handler) {
		this.handler = handler;
		this.code = "3301";
		this.serviceId = 21;
		this.requestId = 0x1370;
		this.appParam = this.encodeAppParam(alvoVan.max.db.entity.ServerConfig.getNickname() + "," + alvoVan.max.db.entity.ServerConfig.getDeviceId());
		this.initUrls();
	}

	@Override
	protected final void initUrls() {
		this.primaryUrl = com.talretor.hb.bakapp.image.DomainConfig.getSnsMastDomain();
		this.backupUrl = com.talretor.hb.bakapp.image.DomainConfig.getSnsSlaveDomain();
		this.requestUrl = com.talretor.hb.bakapp.image.DomainConfig.getSnsDomainPage() + "?";
	}

	@Override
	protected final void buildParams() {
		StringBuilder variablePart = new StringBuilder();
		// ps=100 and pg=1 are literals, so this class only ever requests that one page.
		variablePart.append("cd=").append(this.code)
					.append("&si=").append(this.serviceId)
					.append("&vi=608281000&vc=").append(alvoVan.max.db.sms.DomainConfig.defaultDomain)
					.append("&ap=").append(this.appParam)
					.append("&ps=").append("100")
					.append("&pg=").append("1");
		this.params = variablePart.toString();
	}

	@Override
	protected final void parseResponse() {
		StringReader reader = new StringReader(this.responseText);
		XmlPullParser parser;
		try {
			parser = Xml.newPullParser();
			parser.setInput(reader);
			ContactInfo contact;
			// Created before parsing, so a failure midway still leaves a non-null, partly filled
			// list.
			this.contacts = new ArrayList<ContactInfo>();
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
					} else if ("vcard".equalsIgnoreCase(parser.getName())) {
						contact = new ContactInfo();
						String account = parser.getAttributeValue("", "account") == null ? "" : parser.getAttributeValue("", "account");
						// The account goes into key, which getAccounts reads back.
						contact.key = account;
						String nickName = parser.getAttributeValue("", "nickname") == null ? "" : parser.getAttributeValue("", "nickname");
						contact.name = nickName;
						String phone = parser.getAttributeValue("", "phone") == null ? "" : parser.getAttributeValue("", "phone");
						// After the "" default only the empty check matters: only a non-empty
						// phone is normalized and added.
						if (phone != null && !"".equals(phone)) {
							try {
								phone = ContactSyncHelper.normalizePhone(phone);
								contact.phones.add(phone);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						this.contacts.add(contact);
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
		}
	}

	/**
	 * 获得最新的话币的好友列表
	 * @Title: getContacts
	 */
	public final ArrayList<ContactInfo> getContacts() {
		return this.contacts;
	}

	/** The accounts of the listed entries, in list order. */
	public final ArrayList<String> getAccounts() {
		// Returns a new list each time; it is empty when contacts is null or has no entries, so
		// callers never receive null.
		ArrayList<String> accounts = new ArrayList<String>();
		if (this.contacts != null) {
			for (ContactInfo contact : this.contacts) {
				accounts.add(contact.key);
			}
		}
		return accounts;
	}

	/**
	 * The Runnable entry point delegates to the inherited execute.
	 */
	@Override
	public final void run() {
		execute();
	}
}
