package com.talretor.hb.bakapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.AppHost;

import alvoVan.max.db.entity.ServerConfig;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.Accounts;
import standin.server.StandInServer;

/** The blacklist screen of the account settings, against the stand-in backend on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class BlackListTest {
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(StandInServer.HTTP_PORT, 0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theBlacklistIsListedAndAnEntryRemoved() throws Exception {
		Accounts.Account me = server.accounts.register("13900001001");
		Accounts.Account first = server.accounts.register("13900001002");
		Accounts.Account second = server.accounts.register("13900001003");
		me.blacklist.add(first.id);
		me.blacklist.add(second.id);
		ServerConfig.setNickname(me.id);
		ServerConfig.setDeviceId(me.password);

		final BlackListManagerApp screen = Robolectric.buildActivity(BlackListManagerApp.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.black_list);
		assertTrue(AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 2;
			}
		}, 10000));
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.no_black_list).getVisibility());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(first.id, text(row, R.id.black_list_account));

		// the first is ticked and removed: the server keeps only the second, the screen closes
		row.findViewById(R.id.black_list_item_layout).performClick();
		// the row's view, recycled for the second entry, shows it unticked; back on the first, ticked
		assertFalse(((BlackListViewHolder) list.getAdapter().getView(1, row, list).getTag()).selected);
		assertTrue(((BlackListViewHolder) list.getAdapter().getView(0, row, list).getTag()).selected);
		screen.findViewById(R.id.btn_right_txt).performClick();
		assertTrue(AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isFinishing();
			}
		}, 10000));
		assertEquals(Arrays.asList(second.id), me.blacklist);
		assertEquals("已移出黑名单", ShadowToast.getTextOfLatestToast());
	}
}
