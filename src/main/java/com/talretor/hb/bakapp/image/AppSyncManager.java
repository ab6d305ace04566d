package com.talretor.hb.bakapp.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import alvoVan.max.db.entity.ChatMessage;
import alvoVan.max.db.sms.RecordDao;
import alvoVan.max.project.im.MaxApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The call records of the dial panel: the app's own records and the phone's call log, newest
 * first, grouped by number. Loading runs on a worker; the handlers then get 33 (loaded) or 34
 * (records added or removed here).
 */
public final class AppSyncManager {
	private static AppSyncManager instance;

	private Context context;
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private ArrayList<Handler> handlers = new ArrayList<Handler>();
	/** The newest record of each number. */
	private List<ChatMessage> records = new ArrayList<ChatMessage>();
	/** Every record of each number, newest first. */
	private HashMap<String, List<ChatMessage>> recordDetails = new LinkedHashMap<String, List<ChatMessage>>();

	public static synchronized AppSyncManager getInstance(Context context) {
		if (instance == null) {
			instance = new AppSyncManager(context.getApplicationContext());
			instance.reload();
		}
		return instance;
	}

	private AppSyncManager(Context context) {
		this.context = context;
	}

	public final void addHandler(Handler handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public final void removeHandler(Handler handler) {
		handlers.remove(handler);
	}

	public final List<ChatMessage> getRecords() {
		return records;
	}

	public final HashMap<String, List<ChatMessage>> getRecordDetails() {
		return recordDetails;
	}

	/** The rows shown, for selecting them all. */
	public final ArrayList<ChatMessage> getAllRecords() {
		return new ArrayList<ChatMessage>(records);
	}

	/** Reads all records again (the call log changed). */
	public final void reload() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<ChatMessage> all = RecordDao.getAllRecords(context);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						group(all);
						notifyHandlers(33);
					}
				});
			}
		}).start();
	}

	/** Reads the records again after a contact's name changed. */
	public final void refresh() {
		reload();
	}

	/** A call just made or received; it goes on top. */
	public final void addRecord(ChatMessage record) {
		if (record == null || record.getSender() == null) {
			return;
		}
		List<ChatMessage> list = recordDetails.get(record.getSender());
		if (list == null) {
			list = new ArrayList<ChatMessage>();
			recordDetails.put(record.getSender(), list);
		} else {
			for (int i = 0; i < records.size(); i++) {
				if (record.getSender().equals(records.get(i).getSender())) {
					records.remove(i);
					break;
				}
			}
		}
		list.add(0, record);
		records.add(0, record);
		rememberName(record);
		notifyHandlers(34);
	}

	/**
	 * Deletes every record of the numbers of the given rows, from the app's table and the call
	 * log. One call-log change is made per number.
	 */
	public final void deleteRecords(List<ChatMessage> selected) {
		final ArrayList<String> numbers = new ArrayList<String>();
		for (ChatMessage record : selected) {
			if (!numbers.contains(record.getSender())) {
				numbers.add(record.getSender());
			}
		}
		for (String number : numbers) {
			recordDetails.remove(number);
			for (int i = records.size() - 1; i >= 0; i--) {
				if (number.equals(records.get(i).getSender())) {
					records.remove(i);
				}
			}
		}
		notifyHandlers(34);
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (String number : numbers) {
					RecordDao.deleteRecordsByPhone(context, number);
				}
			}
		}).start();
	}

	private void group(List<ChatMessage> all) {
		List<ChatMessage> newest = new ArrayList<ChatMessage>();
		HashMap<String, List<ChatMessage>> details = new LinkedHashMap<String, List<ChatMessage>>();
		for (ChatMessage record : all) {
			if (record.getSender() == null) {
				continue;
			}
			List<ChatMessage> list = details.get(record.getSender());
			if (list == null) {
				list = new ArrayList<ChatMessage>();
				details.put(record.getSender(), list);
				newest.add(record);
				rememberName(record);
			}
			list.add(record);
		}
		records = newest;
		recordDetails = details;
	}

	/** The record list shows names by number; a record that carries a name tells it. */
	private void rememberName(ChatMessage record) {
		if (record.getContent() != null && record.getContent().length() > 0
				&& record.getSender().indexOf(",") == -1) {
			MaxApplication.getInstance().nameByNumber.put(record.getSender(), record.getContent());
		}
	}

	private void notifyHandlers(int what) {
		for (Handler handler : handlers) {
			handler.sendEmptyMessage(what);
		}
	}
}
