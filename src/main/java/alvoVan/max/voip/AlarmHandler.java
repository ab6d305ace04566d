package alvoVan.max.voip;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 服务保活：定时闹钟重新启动服务；服务还在时只会再走一遍onStartCommand，被杀后则重新创建
 */
final class AlarmHandler extends Handler {
	/** 检查间隔(毫秒) */
	static final long RESTART_INTERVAL = 5 * 60 * 1000;

	final VoipService voipService;
	final Intent restartIntent;
	final AlarmManager alarmManager;

	AlarmHandler(VoipService voipService, Intent restartIntent, AlarmManager alarmManager) {
		this.voipService = voipService;
		this.restartIntent = restartIntent;
		this.alarmManager = alarmManager;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 同一个PendingIntent：再次设置会替换原闹钟而不是叠加
		PendingIntent pendingIntent = PendingIntent.getService(voipService, 2, restartIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + RESTART_INTERVAL, RESTART_INTERVAL, pendingIntent);
		super.handleMessage(msg);
	}
}
