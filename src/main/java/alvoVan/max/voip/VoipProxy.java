package alvoVan.max.voip;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.pjsvc.PjsInterfaceStub;
import alvoVan.max.project.im.MaxApplication;

import java.util.ArrayList;

/**
 * VoIP服务代理：绑定VoipService，把界面的注册、呼叫、接听、挂断请求转交给服务。
 * 呼叫事件由服务以"com.max.pjsvc.indication"广播送出(HBEventReceiver)，这里不再转发。
 *
 */
public class VoipProxy {

	/** 服务已绑定，发给创建者的Handler */
	public static final int MSG_SERVICE_BOUND = 0x1101;

	/** 所有代理共用的服务接口，未绑定时为null */
	static PjsInterfaceStub svc = null;

	/** 已绑定服务的代理 */
	private static final ArrayList<VoipProxy> boundProxies = new ArrayList<VoipProxy>();

	final Handler handler;
	private final VoipProxyConnection connection = new VoipProxyConnection(this);
	private boolean bound = false;
	/** 服务绑定前要求呼叫的号码 */
	private String pendingNumber = null;

	public VoipProxy(Handler handler) {
		this.handler = handler;
		bind();
	}

	private void bind() {
		Context context = MaxApplication.getInstance();
		bound = context.bindService(new Intent(context, VoipService.class), connection, Context.BIND_AUTO_CREATE);
		if (bound) {
			synchronized (boundProxies) {
				boundProxies.add(this);
			}
		}
	}

	final void onServiceConnected(IBinder binder) {
		svc = (PjsInterfaceStub) binder;
		if (handler != null) {
			handler.sendEmptyMessage(MSG_SERVICE_BOUND);
		}
		String number = pendingNumber;
		pendingNumber = null;
		if (number != null) {
			dialAsync(number);
		}
	}

	final void onServiceDisconnected() {
		svc = null;
	}

	/** 是否已在呼叫服务器注册 */
	public static boolean isRegistered() {
		PjsInterfaceStub s = svc;
		return s != null && s.isActive();
	}

	/** 向呼叫服务器注册 */
	public static void register() {
		PjsInterfaceStub s = svc;
		if (s != null) {
			s.setIntValue(ServerConfig.getImServerHost(), ServerConfig.getImPort());
		}
	}

	/** 断开呼叫服务器(结束通话)并重新登录 */
	public static void hangUp() {
		PjsInterfaceStub s = svc;
		if (s != null) {
			s.reset();
			if (!s.isReady()) {
				register();
			}
		}
	}

	/** 解除所有代理与服务的绑定 */
	public static void releaseService() {
		Context context = MaxApplication.getInstance();
		synchronized (boundProxies) {
			for (VoipProxy proxy : boundProxies) {
				context.unbindService(proxy.connection);
				proxy.bound = false;
			}
			boundProxies.clear();
		}
		svc = null;
	}

	public boolean isOnline() {
		return isRegistered();
	}

	public boolean isInCall() {
		PjsInterfaceStub s = svc;
		return s != null && s.isRunning();
	}

	/** 呼叫号码；服务未绑定时先绑定，绑定后再呼叫 */
	public void dialAsync(String number) {
		if (svc == null) {
			pendingNumber = number;
			if (!bound) {
				bind();
			}
			return;
		}
		new Thread(new VoipProxyTask(VoipProxyTask.DIAL, number)).start();
	}

	/** 挂断当前通话 */
	public void hangUpAsync() {
		pendingNumber = null;
		new Thread(new VoipProxyTask(VoipProxyTask.HANG_UP, null)).start();
	}

	/** 接听来电 */
	public void checkAsync() {
		new Thread(new VoipProxyTask(VoipProxyTask.ANSWER, null)).start();
	}
}
