package com.talretor.hb.bakapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.AppHost;
import com.talretor.hb.bakapp.ui.HBMainScreen;
import com.talretor.hb.bakapp.util.HashUtil;
import com.talretor.hb.bakapp.util.MessageKeys;

import alvoVan.max.database.DataStore;
import alvoVan.max.db.entity.ConversationInfo;
import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.db.sms.SmsStore;
import alvoVan.max.net.SocketClient;
import alvoVan.max.project.im.MaxApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Accounts;
import standin.server.StandInServer;

/** The sms tab and the chat screen: the local store, and messages over the stand-in IM server. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {
	private StandInServer server;

	/**
	 * A new process: the store opens this test's database, and the screens of earlier tests no
	 * longer get this test's local broadcasts.
	 */
	@Before
	public void newProcess() throws Exception {
		reset(SmsStore.class, "database", new DataStore());
		reset(LocalBroadcastManager.class, "mInstance", null);
	}

	private static void reset(Class<?> type, String field, Object value) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** Starts the app as the launcher does with a stored account, until its IM login is acknowledged and no other is due. */
	static HBMainScreen launchLoggedIn(AppHost host, Accounts.Account account) throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("acc", account.id).putString("pwd", account.password).commit();
		SocketClient.getInstance().setConnecting(false);
		host.start(AppHost.launcherIntent(), 3000);
		for (Activity activity : host.activities) {
			if (activity instanceof HBMainScreen) {
				final HBMainScreen screen = (HBMainScreen) activity;
				// each of the start's two logins schedules an IM login (10013), and a message that
				// arrives while one replaces the connection is lost: wait until none is due
				assertTrue("IM login acknowledged", AppHost.runUntil(new Callable<Boolean>() {
					@Override
					public Boolean call() {
						return SocketClient.getInstance().isConnecting() && !screen.imHandler.hasMessages(10013);
					}
				}, 30000));
				return screen;
			}
		}
		throw new AssertionError("no main screen in " + host.activities);
	}

	/** A second IM client, logged in as peer on a plain socket. */
	static Socket peerLogin(Accounts.Account peer) throws Exception {
		Socket socket = new Socket("127.0.0.1", StandInServer.IM_PORT);
		socket.setSoTimeout(10000);
		JSONObject parm = new JSONObject().put("UID", peer.id).put("NONCE", "5")
				.put("RESP", HashUtil.hash(HashUtil.hash(peer.password) + "5"));
		send(socket, "visit.login", parm);
		assertEquals(0, read(socket).getInt("CODE"));
		return socket;
	}

	private static void peerSays(Socket socket, String to, String text) throws Exception {
		JSONObject parm = new JSONObject().put("TO", to).put("TAG", "").put("TYPE", "chat")
				.put("BODY", new JSONObject().put("msgTxt", text).toString());
		send(socket, "message.indication", parm);
	}

	static void send(Socket socket, String type, JSONObject parm) throws Exception {
		JSONObject packet = new JSONObject().put("VER", "1.0").put("TYPE", type).put("SEQ", "1Peer")
				.put("PARM", parm);
		socket.getOutputStream().write((packet.toString() + "\0").getBytes("UTF-8"));
	}

	static JSONObject read(Socket socket) throws Exception {
		InputStream in = socket.getInputStream();
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) > 0) {
			frame.write(b);
		}
		return new JSONObject(new String(frame.toByteArray(), "UTF-8"));
	}

	private static List<ConversationInfo> stored(String address) {
		return SmsStore.querySmsByColumns(new String[] { "address" }, new String[] { address });
	}

	private static boolean waitForRows(final String address, final int count) throws Exception {
		return AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return stored(address).size() >= count;
			}
		}, 10000);
	}

	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		AppHost.idle();
	}

	private static View row(HBComMessageApp tab, int position) {
		return tab.adapter.getView(position, null, tab.listView);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsStoredConversationsAndNoticesWithUnreadCounts() throws Exception {
		server = StandInServer.start(StandInServer.HTTP_PORT, StandInServer.IM_PORT);
		Accounts.Account me = server.accounts.register("13700000011");
		StandInServer.Item notice = new StandInServer.Item("notify", null);
		notice.attrs.put("id", "1");
		notice.attrs.put("key", "news");
		notice.attrs.put("subtitle", "资讯");
		notice.attrs.put("extra", "今日要闻");
		StandInServer.Item show = new StandInServer.Item("show", null);
		show.attrs.put("title", "正文");
		notice.children.add(show);
		server.notices.add(notice);
		// the app pulls the notice once its start has logged in
		launchLoggedIn(new AppHost(), me);
		assertTrue(AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return SmsStore.getMsgConversations().size() == 1;
			}
		}, 10000));
		ChatActivity.saveChatMessage(RuntimeEnvironment.getApplication(), "30000002", "早上好",
				ChatActivity.freeSmsType, "1");
		ChatActivity.saveChatMessage(RuntimeEnvironment.getApplication(), "30000003", "在吗",
				ChatActivity.freeSmsType, "2");
		MaxApplication.clearUnread("30000003");
		MaxApplication.clearUnread("30000002");
		MaxApplication.addUnread("30000002", 2);

		HBComMessageApp tab = Robolectric.buildActivity(HBComMessageApp.class).setup().get();

		assertEquals(2, tab.adapter.getCount());
		View first = row(tab, tab.messages.get(0).getSubtitle().equals("30000002") ? 0 : 1);
		assertEquals("早上好", text(first, R.id.msg_list_content));
		assertEquals("2", text(first, R.id.unread_num));
		assertEquals(View.VISIBLE, first.findViewById(R.id.unread_num).getVisibility());
		View second = row(tab, tab.messages.get(0).getSubtitle().equals("30000002") ? 1 : 0);
		assertEquals(View.GONE, second.findViewById(R.id.unread_num).getVisibility());

		assertEquals(1, tab.headerLayout.getChildCount());
		View header = tab.headerLayout.getChildAt(0);
		assertEquals("资讯", text(header, R.id.msg_list_phone));
		assertEquals("今日要闻", text(header, R.id.msg_list_content));
		assertEquals("1", text(header, R.id.unread_num));
		// a tap on the header row itself, not on a notice in it, opens nothing
		tab.listView.performItemClick(tab.headerLayout, 0, 0);
		assertNull(shadowOf(tab).getNextStartedActivity());
	}

	@Test
	public void incomingImTextIsStoredCountedAndListed() throws Exception {
		server = StandInServer.start(StandInServer.HTTP_PORT, StandInServer.IM_PORT);
		Accounts.Account me = server.accounts.register("13700000021");
		Accounts.Account peer = server.accounts.register("13700000022");
		HBMainScreen screen = launchLoggedIn(new AppHost(), me);
		Socket peerSocket = peerLogin(peer);
		MaxApplication.clearUnread(peer.id);

		peerSays(peerSocket, me.id, "今晚一起吃饭？");

		assertTrue(waitForRows(peer.id, 1));
		ConversationInfo row = stored(peer.id).get(0);
		assertEquals("今晚一起吃饭？", row.getGroupName());
		assertEquals("1", row.getNote());
		assertEquals(1, MaxApplication.getUnreadCount(peer.id));

		tap(screen.findViewById(R.id.sms_layout));
		HBComMessageApp tab = (HBComMessageApp) screen.getCurrentActivity();
		assertEquals(peer.id, tab.messages.get(0).getSubtitle());
		assertEquals("1", text(row(tab, 0), R.id.unread_num));
	}

	@Test
	public void textTypedInTheChatGoesOutThroughTheImClient() throws Exception {
		server = StandInServer.start(StandInServer.HTTP_PORT, StandInServer.IM_PORT);
		Accounts.Account me = server.accounts.register("13700000031");
		Accounts.Account peer = server.accounts.register("13700000032");
		launchLoggedIn(new AppHost(), me);
		Socket peerSocket = peerLogin(peer);

		Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("ChatId", peer.id);
		final ChatActivity chat = (ChatActivity) new AppHost().start(open, 300);
		((EditText) chat.findViewById(R.id.chatEditText)).setText("明天见[坏笑]");
		chat.findViewById(R.id.chatPost).performClick();

		JSONObject push = read(peerSocket);
		assertEquals("push.message", push.getString("TYPE"));
		assertEquals(me.id, push.getJSONObject("PARM").getString("FROM"));
		assertEquals("明天见[坏笑]", new JSONObject(push.getJSONObject("PARM").getString("BODY")).getString("msgTxt"));

		// once written, the text is shown as sent and stored
		assertTrue(AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return chat.chatMessages.size() == 1;
			}
		}, 5000));
		HashMap<String, Object> shown = chat.chatMessages.get(0);
		assertEquals("2", shown.get(MessageKeys.KIND));
		assertEquals(ChatActivity.freeSmsType, shown.get(MessageKeys.TYPE));
		assertEquals("", chat.inputEditText.getText().toString());
		ConversationInfo row = stored(peer.id).get(0);
		assertEquals("明天见[坏笑]", row.getGroupName());
		assertEquals("2", row.getNote());
		ListView list = (ListView) chat.findViewById(R.id.msg_detail_listview);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void openChatShowsItsPeerAndOthersAreCountedOnce() throws Exception {
		server = StandInServer.start(StandInServer.HTTP_PORT, StandInServer.IM_PORT);
		Accounts.Account me = server.accounts.register("13700000041");
		Accounts.Account peer = server.accounts.register("13700000042");
		Accounts.Account other = server.accounts.register("13700000043");
		launchLoggedIn(new AppHost(), me);
		Socket peerSocket = peerLogin(peer);
		Socket otherSocket = peerLogin(other);
		MaxApplication.clearUnread(other.id);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("ChatId", peer.id);
		ChatActivity chat = (ChatActivity) new AppHost().start(open, 300);

		StringBuilder longText = new StringBuilder();
		for (int i = 0; i < 700; i++) {
			longText.append("长");
		}
		peerSays(peerSocket, me.id, longText.toString());
		peerSays(otherSocket, me.id, "有空吗");

		assertTrue(waitForRows(peer.id, 1));
		assertTrue(waitForRows(other.id, 1));
		AppHost.idle();
		// a text of more than 1024 bytes arrives whole
		assertEquals(longText.toString(), stored(peer.id).get(0).getGroupName());
		assertEquals(1, chat.chatMessages.size());
		assertEquals(longText.toString(), chat.chatMessages.get(0).get(MessageKeys.CONTENT));
		assertEquals("1", chat.chatMessages.get(0).get(MessageKeys.KIND));
		assertEquals(1, MaxApplication.getUnreadCount(other.id));
	}

	@Test
	public void emptyHelperChatGreetsOnceAndKeepsTheGreeting() throws Exception {
		ServerConfig.setNickname("30000011");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("ChatId", "00000000");

		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
		assertEquals(1, chat.chatMessages.size());
		assertEquals(1, chat.messageListView.getAdapter().getCount());
		chat.finish();

		ChatActivity again = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
		assertEquals(1, again.chatMessages.size());
		assertEquals("1", again.chatMessages.get(0).get(MessageKeys.KIND));
		assertEquals(ChatActivity.freeSmsType, again.chatMessages.get(0).get(MessageKeys.TYPE));
		assertEquals(1, stored("00000000").size());
	}
}
