package com.talretor.hb.bakapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.ContactInfo;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.MaxApplication;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Accounts;
import standin.server.StandInServer;

/** The free-friends screen: the friends come from the stand-in backend and can be searched. */
@RunWith(RobolectricTestRunner.class)
public class FreeFriendActivityTest {

	private static StandInServer server;
	private static int nextPhone = 100;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(StandInServer.HTTP_PORT, 0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static Accounts.Account register(String nickname) {
		Accounts.Account account = server.accounts.register("1391234" + (1000 + nextPhone++));
		account.nickname = nickname;
		return account;
	}

	@Before
	public void signIn() {
		Accounts.Account me = register("me");
		me.friends.add(register("张三").id);
		me.friends.add(register("Anna").id);
		ServerConfig.setNickname(me.id);
		ServerConfig.setDeviceId(me.password);
		MaxApplication.getInstance().friendList.clear();
	}

	/** Runs the main thread while the screen's request threads work, until condition holds. */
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

	private static FreeFriendActivity openWithFriendsLoaded() throws Exception {
		Intent intent = new Intent().putExtra("isChat", true);
		final FreeFriendActivity screen = Robolectric.buildActivity(FreeFriendActivity.class, intent).setup().get();
		assertTrue(runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return screen.friendListView.getAdapter().getCount() == 2;
			}
		}));
		return screen;
	}

	private static String nameAt(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tet_item_name)).getText().toString();
	}

	@Test
	public void anEmptyListFetchesTheFriendsAndShowsThemByIndexLetter() throws Exception {
		FreeFriendActivity screen = openWithFriendsLoaded();
		assertEquals(View.VISIBLE, screen.friendListView.getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.no_friends).getVisibility());
		assertEquals("Anna", nameAt(screen.friendListView, 0));
		assertEquals("张三", nameAt(screen.friendListView, 1));
		// the friends are the application's now, each under its account and index letter
		ContactInfo zhang = MaxApplication.getInstance().friendList.get(1);
		assertEquals("张三", zhang.name);
		assertEquals("Z", zhang.nickname.toUpperCase());
		assertEquals(8, zhang.key.length());
	}

	@Test
	public void typingFiltersTheFriendsAndClearingShowsThemAll() throws Exception {
		final FreeFriendActivity screen = openWithFriendsLoaded();
		EditText search = (EditText) screen.findViewById(R.id.edit_Search);
		search.setText("张");
		assertTrue(runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return screen.searchListView.getVisibility() == View.VISIBLE
						&& screen.searchListView.getAdapter().getCount() == 1;
			}
		}));
		assertEquals(View.GONE, screen.friendListView.getVisibility());
		assertEquals("张三", nameAt(screen.searchListView, 0));

		search.setText("");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, screen.friendListView.getVisibility());
		assertEquals(View.GONE, screen.searchListView.getVisibility());
		assertEquals(2, screen.friendListView.getAdapter().getCount());
	}
}
