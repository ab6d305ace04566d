package alvoVan.max.project.im.model;

import alvoVan.max.project.im.message.MessageContent;
import alvoVan.max.project.im.push.BaseItem;
import alvoVan.max.project.im.push.ShowItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One push/notice message. The same object is stored as a "msg" row by SmsStore, listed by the
 * message and news screens, read from the notify list and passed on as the "PushPacket" extra.
 */
public class PushMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	/** row id of the stored message */
	private int priority;
	private Date time;
	/** image url of a news row */
	private String info;
	private String sender;
	private boolean read;
	/** category: busi, news, info, feed, missmes, misscall */
	private String key;
	/** the title line */
	private String extra;
	private String tag;
	private String subtitle;
	/** avatar url */
	private String url;
	private String title;
	/** the batch id the server knows this message by */
	private String content;
	private String name;

	/** 2 dialog, 3 intent, 4/5 jid broadcast, 6 call/sms buttons */
	private int type;
	private boolean dismissed;
	private String userName;
	private List<BaseItem> items = new ArrayList<BaseItem>();

	/** package and class of the activity a notification opens, and its "k=v;k=v" extras */
	private String iconUrl;
	private String imageUrl;
	private String extraPayload;
	private String pictureUrl;
	private String text;
	private String ticker;
	private String notificationTitle;

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public boolean isRead() {
		return read;
	}

	public void markRead() {
		read = true;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getStoreId() {
		return getKey();
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	/** The body: the title of the first show item, or null when there is none. */
	public String getShowText() {
		for (BaseItem item : items) {
			if (item instanceof ShowItem) {
				return ((ShowItem) item).getTitle();
			}
		}
		return null;
	}

	public void addShowItem(String text) {
		items.add(new ShowItem(text));
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getId() {
		return getContent();
	}

	public String getMessageId() {
		return getContent();
	}

	public String getBatchId() {
		return getContent();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isDismissed() {
		return dismissed;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public List<BaseItem> getItems() {
		return items;
	}

	public List<? extends MessageContent> getContents() {
		return getItems();
	}

	public void addItem(BaseItem item) {
		items.add(item);
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getExtraPayload() {
		return extraPayload;
	}

	public void setExtraPayload(String extraPayload) {
		this.extraPayload = extraPayload;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTicker() {
		return ticker;
	}

	public void setTicker(String ticker) {
		this.ticker = ticker;
	}

	public String getNotificationTitle() {
		return notificationTitle;
	}

	public void setNotificationTitle(String notificationTitle) {
		this.notificationTitle = notificationTitle;
	}
}
