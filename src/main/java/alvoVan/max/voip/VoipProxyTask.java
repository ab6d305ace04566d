package alvoVan.max.voip;

import android.content.Intent;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.pjsvc.PjsInterfaceStub;
import alvoVan.max.project.im.MaxApplication;

// 在工作线程中调用VoIP服务：呼叫、挂断、接听
final class VoipProxyTask implements Runnable {
	static final int DIAL = 1;
	static final int HANG_UP = 2;
	static final int ANSWER = 3;

	final int action;
	final String number;

	VoipProxyTask(int action, String number) {
		this.action = action;
		this.number = number;
	}

	@Override
	public final void run() {
		PjsInterfaceStub s = VoipProxy.svc;
		if (s == null) {
			return;
		}
		switch (action) {
		case DIAL:
			int code = s.setStringValue(number, ServerConfig.getImServerHost());
			if (code != 0) {
				// 呼叫未能发出：与服务的释放事件一样通知通话界面
				Intent intent = new Intent("com.max.pjsvc.indication");
				intent.putExtra("type", "call-event");
				intent.putExtra("event", "idle");
				intent.putExtra("code", code);
				MaxApplication.getInstance().sendBroadcast(intent);
			}
			break;
		case HANG_UP:
			s.getOffset(0);
			break;
		case ANSWER:
			s.getIntById(0);
			break;
		}
	}
}
