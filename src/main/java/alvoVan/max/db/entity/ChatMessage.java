package alvoVan.max.db.entity;

import java.io.Serializable;

/**
 * One call record, from HBRecord (chat type 2) or the phone's call log (chat type 1); sent as the
 * "RECORD" extra of add_handbb_record_action.
 */
public class ChatMessage implements Serializable {

	private int chatType;
	private long messageId;
	/** the contact's name */
	private String content;
	/** the normalized phone number */
	private String sender;
	/** the phone number as stored */
	private String senderName;
	private String target;
	/** the date, "yyyy-MM-dd HH:mm:ss" */
	private String extra;
	/** the short date shown in lists */
	private String localPath;
	private long time;
	/** 1 missed but answered later, 2 normal, 3 missed */
	private int sendStatus;
	/** the call duration in seconds */
	private long readTime;
	/** the call duration as text */
	private String fileUrl;

	public int getChatType() {
		return chatType;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public long getReadTime() {
		return readTime;
	}

	public void setReadTime(long readTime) {
		this.readTime = readTime;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	/** the area of the number, once looked up */
	private String nickname;

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
