package com.talretor.hb.bakapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.ContactRepository;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;
import com.talretor.hb.bakapp.util.ContactInfo;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.MaxApplication;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Accounts;
import standin.server.StandInServer;

/** Friends on the stand-in: the roster, 拉黑 and delete, find and add; inviting contacts by SMS. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	private static StandInServer server;
	private static int nextPhone = 100;
	private Accounts.Account me;
	private Accounts.Account zhang;
	private Accounts.Account anna;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(StandInServer.HTTP_PORT, 0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static Accounts.Account register(String nickname) {
		Accounts.Account account = server.accounts.register("1371234" + (1000 + nextPhone++));
		account.nickname = nickname;
		return account;
	}

	@Before
	public void signIn() {
		me = register("me");
		zhang = register("张三");
		anna = register("Anna");
		me.friends.add(zhang.id);
		me.friends.add(anna.id);
		zhang.friends.add(me.id);
		anna.friends.add(me.id);
		ServerConfig.setNickname(me.id);
		ServerConfig.setDeviceId(me.password);
		MaxApplication.getInstance().friendList.clear();
	}

	private static boolean runUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	private static ActivityController<FreeFriendActivity> openWithFriendsLoaded() throws Exception {
		Intent intent = new Intent().putExtra("isChat", true);
		final ActivityController<FreeFriendActivity> controller = Robolectric.buildActivity(FreeFriendActivity.class, intent)
				.setup();
		assertTrue(runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return controller.get().friendListView.getAdapter().getCount() == 2;
			}
		}));
		return controller;
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.append(i > 0 ? "," : "").append(((TextView) row(list, i).findViewById(R.id.tet_item_name)).getText());
		}
		return names.toString();
	}

	/** Long-presses the friend's row, picks the menu entry, and confirms. */
	private static void chooseAndConfirm(final FreeFriendActivity screen, int position, int entry) throws Exception {
		row(screen.friendListView, position).findViewById(R.id.left_layout).performLongClick();
		LoadingDialog menu = (LoadingDialog) ShadowDialog.getLatestDialog();
		menu.getListView().performItemClick(null, entry, entry);
		shadowOf(Looper.getMainLooper()).idle();
		LoadingDialog confirm = (LoadingDialog) ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.ld_confirm).performClick();
	}

	@Test
	public void theRosterMergesTheServersChangesOnResume() throws Exception {
		final ActivityController<FreeFriendActivity> controller = openWithFriendsLoaded();
		Accounts.Account bob = register("Bob");
		me.friends.add(bob.id);
		// 张三 ended the friendship from his phone
		me.friends.remove(zhang.id);
		me.droppedFriends.add(zhang.id);

		controller.pause().resume();

		assertTrue(runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "Anna,Bob".equals(names(controller.get().friendListView));
			}
		}));
		assertTrue(me.droppedFriends.isEmpty());
	}

	@Test
	public void aRosterThatOnlyDropsFriendsEmptiesTheList() throws Exception {
		final ActivityController<FreeFriendActivity> controller = openWithFriendsLoaded();
		// both ended the friendship from their phones: the roster lists no friend, only the drops
		me.friends.clear();
		me.droppedFriends.add(zhang.id);
		me.droppedFriends.add(anna.id);

		controller.pause().resume();

		assertTrue(runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return controller.get().noFriendsView.getVisibility() == View.VISIBLE;
			}
		}));
		assertEquals(0, controller.get().friendListView.getAdapter().getCount());
	}

	@Test
	public void blockingAndDeletingTakeFriendsOffBothSides() throws Exception {
		final FreeFriendActivity screen = openWithFriendsLoaded().get();

		// 拉黑 张三 (A-Z: Anna, 张三)
		chooseAndConfirm(screen, 1, 0);
		assertTrue(runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "Anna".equals(names(screen.friendListView));
			}
		}));
		assertTrue(me.blacklist.contains(zhang.id));
		assertFalse(me.friends.contains(zhang.id));

		// delete Anna
		chooseAndConfirm(screen, 0, 1);
		assertTrue(runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return screen.noFriendsView.getVisibility() == View.VISIBLE;
			}
		}));
		assertFalse(me.friends.contains(anna.id));
		assertFalse(anna.friends.contains(me.id));
		assertEquals(me.id, anna.droppedFriends.get(0));
	}

	@Test
	public void aFriendFoundByPhoneIsAdded() throws Exception {
		Accounts.Account wang = register("王五");
		SearchFriendsActivity search = Robolectric.buildActivity(SearchFriendsActivity.class).setup().get();
		search.searchEdit.setText(wang.phone);
		search.findViewById(R.id.btn_right_txt).performClick();
		final Intent[] info = new Intent[1];
		assertTrue(runUntil(new Callable<Boolean>() {
			public Boolean call() {
				info[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return info[0] != null;
			}
		}));
		assertEquals(FriendInfoActivity.class.getName(), info[0].getComponent().getClassName());

		final FriendInfoActivity card = Robolectric.buildActivity(FriendInfoActivity.class, info[0]).setup().get();
		assertEquals(wang.id, card.contact.key);
		card.findViewById(R.id.friend_add_button).performClick();
		assertTrue(runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return card.isFinishing();
			}
		}));
		assertTrue(me.friends.contains(wang.id));
		assertTrue(wang.friends.contains(me.id));
		ContactInfo added = MaxApplication.getInstance().friends.get(MaxApplication.getInstance().friends.size() - 1);
		assertEquals("王五", added.name);
	}

	@Test
	public void twoTickedContactsAreInvitedInOneSms() throws Exception {
		ContactsBackUpAppTest.AddressBook.ROWS.clear();
		ContactsBackUpAppTest.AddressBook.NAMES.clear();
		ContactsBackUpAppTest.AddressBook.put(1, "张三", "13800138000");
		ContactsBackUpAppTest.AddressBook.put(2, "Anna", "13900139000");
		Robolectric.setupContentProvider(ContactsBackUpAppTest.AddressBook.class, "com.android.contacts");
		Field instance = ContactRepository.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		StandInServer.Item text = new StandInServer.Item("query", null);
		text.attrs.put("content", "免费打电话，快来下载：");
		text.attrs.put("url", "http://127.0.0.1:8088/files/app.apk");
		server.queries.put("5", text);

		MaxInviteFriend invite = Robolectric.buildActivity(MaxInviteFriend.class).setup().get();
		ListView list = invite.friendListView;
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		// each tick lays the rows out again, reusing them
		list.getChildAt(0).findViewById(R.id.invite_item_layout).performClick();
		shadowOf(list).populateItems();
		list.getChildAt(1).findViewById(R.id.invite_item_layout).performClick();
		shadowOf(list).populateItems();
		invite.findViewById(R.id.btn_invite_friend).performClick();

		final Intent[] sms = new Intent[1];
		assertTrue(runUntil(new Callable<Boolean>() {
			public Boolean call() {
				sms[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return sms[0] != null;
			}
		}));
		assertEquals(Intent.ACTION_SENDTO, sms[0].getAction());
		String to = sms[0].getData().getSchemeSpecificPart();
		assertTrue(to, to.equals("13800138000;13900139000") || to.equals("13900139000;13800138000"));
		assertEquals("免费打电话，快来下载：http://127.0.0.1:8088/files/app.apk", sms[0].getStringExtra("sms_body"));
	}
}
