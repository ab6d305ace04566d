package alvoVan.max.voip;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

// VoipProxy与VoipService的连接
final class VoipProxyConnection implements ServiceConnection {
	final VoipProxy proxy;

	VoipProxyConnection(VoipProxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		proxy.onServiceConnected(binder);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		proxy.onServiceDisconnected();
	}
}
