package com.talretor.hb.bakapp.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.talretor.hb.bakapp.R;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.db.sms.SmsStore;
import alvoVan.max.project.im.MaxApplication;

import java.util.Date;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Helpers for numbers and chats.
 */
public final class ChatUtils {

	private static final String CHANNEL_ID = "chat_message";

	/** Notification id (the peer's hash) of the chat that is open now. */
	private static int activeChat;

	/** A number that can be dialed: digits only, 3 to 20 of them. */
	public static boolean isValidNumber(String number) {
		return number != null && Pattern.compile("[0-9]{3,20}").matcher(number).matches();
	}

	/** An 11-digit mainland mobile number. */
	public static boolean isMobileNumber(String number) {
		return number != null && Pattern.compile("^(13[0-9]|14[0-9]|15[0-9]|17[0-9]|18[0-9])[0-9]{8}$")
				.matcher(number).matches();
	}

	public static boolean isNotEmpty(String s) {
		return s != null && s.trim().length() > 0;
	}

	/** A new unique tag for a chat record. */
	public static String createTag() {
		return UUID.randomUUID().toString();
	}

	/** The bare peer id or phone: spaces and the IM server suffix removed. */
	public static String extractNumber(String id) {
		if (id == null) {
			return null;
		}
		return toPhoneNumber(id.replace(" ", ""));
	}

	public static String normalize(String id) {
		return extractNumber(id);
	}

	/** The IM address of a peer: its id with the server tag appended once. */
	public static String toJid(String id) {
		if (id == null || ServerConfig.imServerTag == null || id.endsWith(ServerConfig.imServerTag)) {
			return id;
		}
		return id + ServerConfig.imServerTag;
	}

	/** The peer id of an IM address (the reverse of toJid). */
	public static String toPhoneNumber(String jid) {
		String tag = ServerConfig.imServerTag;
		if (jid != null && tag != null && tag.length() > 0 && jid.endsWith(tag)) {
			return jid.substring(0, jid.length() - tag.length());
		}
		return jid;
	}

	public static String formatTime(Date date) {
		return SmsStore.formatDate(date);
	}

	/** Remembers the open chat and takes its new-message notification away. */
	public static void setActiveChat(Context context, int id) {
		activeChat = id;
		cancelNotification(context, id);
	}

	public static void openChatWindow(Context context, int id) {
		setActiveChat(context, id);
	}

	public static void cancelNotification(Context context, int id) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(id);
	}

	/**
	 * Tells the user of a new chat message: a notification (id = the phone's hash) that opens the
	 * chat. None is posted for the chat that is open; the message row itself is stored by
	 * ChatActivity.saveChatMessage.
	 */
	public static void saveMessage(Context context, String phone, String text, String name) {
		if (phone == null) {
			return;
		}
		int id = phone.hashCode();
		if (id == activeChat && MaxApplication.getInstance().isChatOpen()) {
			return;
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					"聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		Intent intent = new Intent();
		intent.setClassName(context, "com.talretor.hb.bakapp.ui.activity.ChatActivity");
		intent.putExtra("ChatId", phone);
		intent.putExtra("name", name);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pending = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(R.drawable.hb_logo_mini).setContentTitle(isNotEmpty(name) ? name : phone)
				.setContentText(text).setTicker(text).setContentIntent(pending).setAutoCancel(true);
		manager.notify(id, builder.build());
	}
}
