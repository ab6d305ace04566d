package alvoVan.max.db.entity;

import java.io.Serializable;

/**
 * One "sms" row of HBSMS: SmsStore.insertSms writes each field to the column noted beside it and
 * reads them back in the same order.
 */
public class ConversationInfo implements Serializable {

	private long conversationId;
	/** thread_id */
	private String title;
	/** address: the peer's id or phone */
	private String subtitle;
	/** person: the peer's name */
	private String lastMessage;
	/** date, "yyyy-MM-dd HH:mm:ss" */
	private String lastTime;
	/** protocol */
	private String draft;
	/** read */
	private String avatar;
	/** status */
	private String phone;
	/** type: hb_free_sms or voice_sms plus the file path */
	private String account;
	/** reply_path_present */
	private String nickname;
	/** subject */
	private String remark;
	/** body: the message text */
	private String groupName;
	/** service_center */
	private String signature;
	/** msg_type */
	private String tag;
	/** field1 */
	private String note;
	private int unreadCount;
	private boolean muted;
	private Serializable connection;

	public long getConversationId() {
		return conversationId;
	}

	public void setConversationId(long conversationId) {
		this.conversationId = conversationId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getLastMessage() {
		return lastMessage;
	}

	public void setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public String getDraft() {
		return draft;
	}

	public void setDraft(String draft) {
		this.draft = draft;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public boolean isMuted() {
		return muted;
	}

	/** The push packet this conversation came with, if any. */
	public Serializable getConnection() {
		return connection;
	}
}
