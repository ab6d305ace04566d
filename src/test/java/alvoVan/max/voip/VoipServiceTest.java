package alvoVan.max.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talretor.hb.bakapp.receiver.HBEventReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.MaxApplication;

/** The VoIP job: the service registers, a dialled call reaches the call handler as ringing then talking, hang up releases it. */
@RunWith(RobolectricTestRunner.class)
public class VoipServiceTest {

	private final ArrayList<Message> received = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Message copy = new Message();
			copy.copyFrom(msg);
			received.add(copy);
		}
	};

	private Message waitFor(int what) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Message m : received) {
				if (m.what == what) {
					return m;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no message " + what + ", got " + received.size());
	}

	@Test
	public void dialledCallRingsTalksAndHangsUp() throws Exception {
		MaxApplication app = MaxApplication.getInstance();
		ServerConfig.setNickname("12345678");
		ServerConfig.setDeviceId("secret");
		ServerConfig.setImServerHost("127.0.0.1");
		ServerConfig.setImPort(5060);
		VoipService service = Robolectric.buildService(VoipService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VoipService.class),
				service.onBind(new Intent(app, VoipService.class)));
		HBEventReceiver events = new HBEventReceiver();
		events.addHandler(handler);
		app.registerReceiver(events, new IntentFilter("com.max.pjsvc.indication"));

		VoipProxy proxy = new VoipProxy(handler);
		waitFor(VoipProxy.MSG_SERVICE_BOUND);
		waitFor(0x1110);
		assertTrue(proxy.isOnline());

		proxy.dialAsync("13800000000");
		waitFor(0x1103);
		waitFor(0x1104);
		assertTrue(proxy.isInCall());

		proxy.hangUpAsync();
		assertEquals(200, waitFor(0x1105).arg1);
		assertFalse(proxy.isInCall());
	}
}
