package com.talretor.hb.bakapp.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.AppHost;
import com.talretor.hb.bakapp.ui.HBMainScreen;
import com.talretor.hb.bakapp.ui.view.MaxPushDialog;
import com.talretor.hb.bakapp.util.MessageKeys;

import alvoVan.max.database.DataStore;
import alvoVan.max.db.sms.SmsStore;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.project.im.model.PushMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.server.Accounts;
import standin.server.StandInServer;

/** Unread counts and the tab badge, push notices from the stand-in, and voice messages over IM. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
	/** A voice clip as the recorder writes it: the AMR header, then silent frames. */
	private static final byte[] CLIP = "#!AMR\n\u003c\0\0\0\0\0\0\0\0\0\0\0\0".getBytes();

	private StandInServer server;
	private Accounts.Account me;
	private Accounts.Account peer;
	private final AppHost host = new AppHost();

	@Before
	public void newProcess() throws Exception {
		reset(SmsStore.class, "database", new DataStore());
		reset(LocalBroadcastManager.class, "mInstance", null);
		server = StandInServer.start(StandInServer.HTTP_PORT, StandInServer.IM_PORT);
		me = server.accounts.register("13700000051");
		peer = server.accounts.register("13700000052");
		// Robolectric's player knows no media: every clip lasts 3 s
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(3000, 0);
			}
		});
	}

	private static void reset(Class<?> type, String field, Object value) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	@After
	public void stopServer() {
		server.stop();
		// the downloads go to the relative directory the app names
		delete(new File("sdcard"));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	private HBMainScreen launchLoggedIn() throws Exception {
		return MessageTabTest.launchLoggedIn(host, me);
	}

	private void peerSays(Socket socket, JSONObject body) throws Exception {
		JSONObject parm = new JSONObject().put("TO", me.id).put("TAG", "").put("TYPE", "chat")
				.put("BODY", body.toString());
		MessageTabTest.send(socket, "message.indication", parm);
	}

	private static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) >= 0) {
			out.write(b);
		}
		in.close();
		return out.toByteArray();
	}

	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		AppHost.idle();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private ChatActivity openChat() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("ChatId", peer.id);
		return (ChatActivity) new AppHost().start(open, 300);
	}

	/** The activity of the type started so far (created by the host while it settled), or its intent. */
	private Intent started(Class<?> type) {
		for (Activity activity : host.activities) {
			if (activity.getClass() == type) {
				return activity.getIntent();
			}
		}
		return nextStarted(type);
	}

	private static Intent nextStarted(Class<?> type) {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
				return next;
			}
		}
		return null;
	}

	private static StandInServer.Item notice(String id, String key, int type, String subtitle, String body) {
		StandInServer.Item notice = new StandInServer.Item("notify", null);
		notice.attrs.put("id", id);
		notice.attrs.put("key", key);
		notice.attrs.put("type", String.valueOf(type));
		notice.attrs.put("title", subtitle + "标题");
		notice.attrs.put("subtitle", subtitle);
		notice.attrs.put("extra", body);
		notice.attrs.put("text", body);
		StandInServer.Item show = new StandInServer.Item("show", null);
		show.attrs.put("title", body);
		notice.children.add(show);
		return notice;
	}

	@Test
	public void theBadgeFollowsAnIncomingMessageAndClearsWhenTheChatOpens() throws Exception {
		final HBMainScreen screen = launchLoggedIn();
		Socket peerSocket = MessageTabTest.peerLogin(peer);
		final TextView badge = screen.bottomBar.pushSmsText;
		assertEquals(View.GONE, badge.getVisibility());

		peerSays(peerSocket, new JSONObject().put("msgTxt", "在吗"));

		assertTrue(AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return badge.getVisibility() == View.VISIBLE;
			}
		}, 10000));
		assertEquals("1", badge.getText().toString());

		openChat();
		assertEquals(0, MaxApplication.getUnreadCount(peer.id));
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void noticesArePulledAfterTheStartsLoginStoredAndListed() throws Exception {
		server.notices.add(notice("1", "news", 0, "资讯", "今日要闻"));
		server.notices.add(notice("2", "busi", 2, "优惠", "充值送话费"));

		HBMainScreen screen = launchLoggedIn();
		assertTrue(AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return SmsStore.getMsgConversations().size() == 2;
			}
		}, 10000));
		AppHost.idle();

		// the type-2 notice opened its dialog
		Intent dialog = started(MaxPushDialog.class);
		assertNotNull(dialog);
		assertEquals("充值送话费", ((PushMessage) dialog.getSerializableExtra("PushPacket")).getText());

		// a header row per kind; the news row opens the news list, and its count is gone
		tap(screen.findViewById(R.id.sms_layout));
		HBComMessageApp tab = (HBComMessageApp) screen.getCurrentActivity();
		assertEquals(2, tab.headerLayout.getChildCount());
		View news = tab.headerLayout.getChildAt(0);
		if (!"资讯".equals(text(news, R.id.msg_list_phone))) {
			news = tab.headerLayout.getChildAt(1);
		}
		assertEquals(1, MaxApplication.getUnreadCount("news"));
		news.performClick();
		assertEquals(0, MaxApplication.getUnreadCount("news"));
		Intent list = nextStarted(HBNewsActivity.class);
		HBNewsActivity newsScreen = (HBNewsActivity) new AppHost().start(list, 300);
		assertEquals(1, newsScreen.newsList.size());
		assertEquals("资讯", ((TextView) newsScreen.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(1, newsScreen.adapter.getCount());

		// the message centre lists the notices this run received
		MaxPushActivity centre = Robolectric.buildActivity(MaxPushActivity.class).setup().get();
		assertEquals(2, centre.adapter.getCount());
	}

	@Test
	public void aRecordedClipIsUploadedAndReachesThePeer() throws Exception {
		launchLoggedIn();
		Socket peerSocket = MessageTabTest.peerLogin(peer);
		ChatActivity chat = openChat();
		File clip = File.createTempFile("record_", ".amr");
		FileOutputStream out = new FileOutputStream(clip);
		out.write(CLIP);
		out.close();

		// what the recorder hands its listener when recording ends
		chat.recorderListener.onRecordFinished(clip);

		JSONObject push = MessageTabTest.read(peerSocket);
		assertEquals("push.message", push.getString("TYPE"));
		JSONObject body = new JSONObject(push.getJSONObject("PARM").getString("BODY"));
		assertEquals("3'", body.getString("msgTxt"));
		assertArrayEquals(CLIP, fetch(body.getString("audioFileUrl")));
		assertEquals(1, chat.chatMessages.size());
		assertEquals(ChatActivity.voiceSmsType + clip.getAbsolutePath(), chat.chatMessages.get(0).get(MessageKeys.TYPE));
	}

	@Test
	public void aReceivedClipIsDownloadedStoredAndPlaysOnTap() throws Exception {
		launchLoggedIn();
		Socket peerSocket = MessageTabTest.peerLogin(peer);
		String url = server.putFile("clip.amr", CLIP);

		peerSays(peerSocket, new JSONObject().put("msgTxt", "3'").put("audioFileUrl", url));

		assertTrue(AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return MaxApplication.getUnreadCount(peer.id) == 1;
			}
		}, 10000));
		ChatActivity chat = openChat();
		assertEquals(1, chat.chatMessages.size());
		HashMap<String, Object> voice = chat.chatMessages.get(0);
		assertEquals("1", voice.get(MessageKeys.KIND));
		String path = voice.get(MessageKeys.TYPE).toString().substring(ChatActivity.voiceSmsType.length());
		assertEquals(CLIP.length, new File(path).length());

		View row = chat.messageAdapter.getView(0, null, chat.messageListView);
		row.findViewById(R.id.in_msg_info).performClick();
		assertTrue(chat.mediaPlayer.isPlaying());
	}
}
