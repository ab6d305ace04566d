package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.bakapp.image.DomainConfig;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.model.PushMessage;
import alvoVan.max.project.im.push.AlertItem;
import alvoVan.max.project.im.push.NoticeItem;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Fetches the notices newer than the id already seen; latestId is the id to ask from next time.
 */
public final class NotifyListRequest extends ApiRequest {

	private String lastId;
	private String latestId = "";
	private ArrayList<PushMessage> messages = new ArrayList<PushMessage>();

	public NotifyListRequest(Handler handler, String lastId) {
		this.handler = handler;
		this.lastId = lastId;
		this.appCode = "0701";
		this.serviceId = 14;
		this.interfaceCode = 5696;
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
				.append("&vi=").append(ServerConfig.getAppId())
				.append("&id=").append(lastId);
		requestParams = builder.toString();
	}

	@Override
	protected void parseResponse() {
		StringReader reader = new StringReader(responseBody);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(reader);
			PushMessage message = null;
			int evt = parser.getEventType();
			while (evt != XmlPullParser.END_DOCUMENT) {
				if (evt == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if ("response".equalsIgnoreCase(name)) {
						String error = parser.getAttributeValue("", "error");
						if (error != null && !"".equals(error)) {
							errorCode = Integer.parseInt(error);
						}
						errorDescription = parser.getAttributeValue("", "description");
						String latest = parser.getAttributeValue("", "latestid");
						latestId = latest == null ? "" : latest;
					} else if ("notify".equalsIgnoreCase(name)) {
						message = new PushMessage();
						message.setContent(parser.getAttributeValue("", "id"));
						message.setKey(parser.getAttributeValue("", "key"));
						String type = parser.getAttributeValue("", "type");
						message.setType(type == null || "".equals(type) ? 0 : Integer.parseInt(type));
						String time = parser.getAttributeValue("", "time");
						message.setTime(time == null || "".equals(time) ? new Date() : new Date(Long.parseLong(time)));
						message.setTitle(parser.getAttributeValue("", "title"));
						message.setSubtitle(parser.getAttributeValue("", "subtitle"));
						message.setExtra(parser.getAttributeValue("", "extra"));
						message.setSender(parser.getAttributeValue("", "sender"));
						message.setName(parser.getAttributeValue("", "name"));
						message.setUserName(parser.getAttributeValue("", "username"));
						message.setTag(parser.getAttributeValue("", "tag"));
						message.setUrl(parser.getAttributeValue("", "url"));
						message.setInfo(parser.getAttributeValue("", "info"));
						message.setIconUrl(parser.getAttributeValue("", "icon"));
						message.setImageUrl(parser.getAttributeValue("", "image"));
						message.setExtraPayload(parser.getAttributeValue("", "payload"));
						message.setPictureUrl(parser.getAttributeValue("", "picture"));
						message.setText(parser.getAttributeValue("", "text"));
						message.setTicker(parser.getAttributeValue("", "ticker"));
						message.setNotificationTitle(parser.getAttributeValue("", "ntitle"));
						messages.add(message);
					} else if ("alert".equalsIgnoreCase(name) && message != null) {
						message.addItem(new AlertItem(parser.getAttributeValue("", "title"),
								parser.getAttributeValue("", "body")));
					} else if ("show".equalsIgnoreCase(name) && message != null) {
						message.addShowItem(parser.getAttributeValue("", "title"));
					} else if ("notice".equalsIgnoreCase(name) && message != null) {
						message.addItem(new NoticeItem(parser.getAttributeValue("", "image")));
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

	public ArrayList<PushMessage> getMessages() {
		return messages;
	}

	public ArrayList<PushMessage> getNotifies() {
		return getMessages();
	}

	public String getLatestId() {
		return latestId;
	}

	public String getTimestamp() {
		return getLatestId();
	}

	@Override
	public void run() {
		execute();
	}
}
