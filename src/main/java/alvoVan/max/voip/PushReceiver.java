package alvoVan.max.voip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request2.NotifyListRequest;

/**
 * 定时推送闹钟("pushnews")：向服务器取新的推送消息，结果交给服务的regHandler(5696)
 */
final class PushReceiver extends BroadcastReceiver {
	final VoipService voipService;

	PushReceiver(VoipService voipService) {
		this.voipService = voipService;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		new Thread(new NotifyListRequest(voipService.regHandler, MaxApplication.getNotifyListParam())).start();
	}
}
