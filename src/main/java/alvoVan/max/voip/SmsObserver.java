package alvoVan.max.voip;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import alvoVan.max.request2.SmsSubmitRequest;

/**
 * 短信变化监听：收到服务号码(一键注册的短信号码"sendphone")发来的新短信时，把短信内容上传服务器(5520)
 */
final class SmsObserver extends ContentObserver {
	final VoipService voipService;
	final Handler handler;
	/** 已处理的最新短信 */
	private long lastId = -1;

	SmsObserver(VoipService voipService, Handler handler) {
		super(handler);
		this.voipService = voipService;
		this.handler = handler;
	}

	@Override
	public final void onChange(boolean selfChange) {
		String servicePhone = voipService.getSharedPreferences("shared_file", Context.MODE_PRIVATE).getString("sendphone", "");
		if ("".equals(servicePhone)) {
			return;
		}
		Cursor cursor = null;
		try {
			cursor = voipService.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[] { "_id", "address", "body" }, "_id > ?", new String[] { String.valueOf(lastId) }, "_id desc");
			if (cursor != null && cursor.moveToFirst()) {
				long id = cursor.getLong(0);
				String address = cursor.getString(1);
				String body = cursor.getString(2);
				boolean firstLook = lastId < 0;
				lastId = id;
				// 首次只记下当前位置，不上传旧短信
				if (!firstLook && address != null && address.endsWith(servicePhone) && body != null) {
					new Thread(new SmsSubmitRequest(handler, body)).start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
