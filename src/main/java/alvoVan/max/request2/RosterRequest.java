/*
 * Fetches the roster (service 21, code 3308) from the SNS domains and reports both the current
 * entries and the removed ids. The delrosters attribute of the response element is split on commas
 * into deletedRosterIds. Each vcard becomes a ContactInfo with an account, a level, a head-image
 * URL, a nickname, a normalized phone and T9 lookup data derived from the name. The changed flag
 * is raised by a non-empty deletion list or by any vcard, so isChanged is false only for a reply
 * with neither. Parse failures set errorCode to -102 and keep the entries parsed so far.
 */
package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.bakapp.contact.ContactSyncHelper;
import com.talretor.hb.bakapp.util.ContactInfo;
import com.talretor.hb.bakapp.util.T9Util;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获得话币签约用户列表
 * @func: RosterRequest.java
 * @package: alvoVan.max.request2
 */
public final class RosterRequest extends ApiRequest {

	/**
	 * The raw comma-separated string; "" when the attribute is absent.
	 */
	private String deletedRosters;
	private ArrayList<ContactInfo> contacts;
	private String[] deletedRosterIds;
	private boolean changed;

	/**
	 * Returns -1 instead of throwing: Integer.parseInt throws NumberFormatException on "abc", and
	 * that is caught here.
	 */
	private static int formatStrToInt(String src) {
		int dest;
		try {
			dest = Integer.parseInt(src);
		} catch (Exception e) {
			dest = -1;
			e.printStackTrace();
		}
		return dest;
	}

	/**
	 * @constructor
	 * @param handler 将请求的应答发送给处理主句柄
	 */
	public RosterRequest(Handler handler) {
		this.handler = handler;
		this.code = "3308";
		this.serviceId = 21;
		this.requestId = 0x13D0;
		// Stays false until parseResponse finds a deletion or a vcard.
		this.changed = false;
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
		variablePart.append("cd=").append(this.code)
					.append("&si=").append(this.serviceId)
					.append("&vi=608281000&vc=").append(alvoVan.max.db.sms.DomainConfig.defaultDomain)
					.append("&ap=").append(this.appParam);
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
			// A new list on every parse, created before reading so it is non-null even if parsing
			// fails.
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
						String delRosters = parser.getAttributeValue("", "delrosters") == null ? "" : parser.getAttributeValue("", "delrosters");
						this.deletedRosters = delRosters;
						if (!"".equals(this.deletedRosters)) {
							this.changed = true;
							// "a,b,c" gives three ids; split drops trailing empty strings, so
							// "a,b," gives two.
							this.deletedRosterIds = this.deletedRosters.split(",");
						}
					} else if ("vcard".equalsIgnoreCase(parser.getName())) {
						contact = new ContactInfo();
						String account = parser.getAttributeValue("", "account") == null ? "" : parser.getAttributeValue("", "account");
						contact.key = account;
						// A missing userlevel and a non-numeric one both end up as -1.
						int userLevel = parser.getAttributeValue("", "userlevel") == null ? -1 : formatStrToInt(parser.getAttributeValue("", "userlevel"));
						contact.level = userLevel;
						String pictureUrl = parser.getAttributeValue("", "headimg") == null ? "" : parser.getAttributeValue("", "headimg");
						// The head-image URL is stored in remark.
						contact.remark = pictureUrl;
						String nickName = parser.getAttributeValue("", "nickname") == null ? "" : parser.getAttributeValue("", "nickname");
						contact.name = nickName;
						String phone = parser.getAttributeValue("", "phone") == null ? "" : parser.getAttributeValue("", "phone");
						if (phone != null && !"".equals(phone)) {
							try {
								phone = ContactSyncHelper.normalizePhone(phone);
								contact.phones.add(phone);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// nickname (the index letter) is assigned only when spellings are non-null, so otherwise it
						// keeps the ContactInfo default.
						contact.numbers = T9Util.toPinyinInitials(contact.name);
						// When pinyin initials exist, accounts receives their T9 digit form.
						if (contact.numbers != null) {
							contact.accounts = T9Util.toT9Digits(contact.numbers);
							// A digit-only name gets "#". Otherwise the index letter is the first
							// character of the first initial, so ["zs"] gives "z"; an empty array
							// or an empty first string gives "#".
							if (!T9Util.isDigits(contact.name)) {
								if (contact.numbers.length > 0 && contact.numbers[0].toCharArray().length > 0) {
									contact.nickname = contact.numbers[0].charAt(0) + "";
								} else {
									contact.nickname = "#";
								}
							} else {
								contact.nickname = "#";
							}
						}
						// Every vcard sets the flag, whatever its contents.
						this.changed = true;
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
	 * 获得话币好友列表
	 * @Title: getContacts
	 */
	public final ArrayList<ContactInfo> getContacts() {
		return this.contacts;
	}

	/**
	 * 获得被删除的话币的好友列表
	 * @Title: getDeletedRosterIds
	 */
	public final String[] getDeletedRosterIds() {
		// Null when the reply had no non-empty delrosters.
		return this.deletedRosterIds;
	}

	/**
	 * 判断是否发生了改变
	 * @Title: isChanged
	 */
	public final boolean isChanged() {
		return this.changed;
	}

	/**
	 * The Runnable entry point delegates to the inherited execute.
	 */
	@Override
	public final void run() {
		execute();
	}
}
