package com.talretor.hb.bakapp.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarex.PluginsBlankActivity;
import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.activity.HBLotteryWebView;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.MaxApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Accounts;
import standin.server.StandInServer;

/** The app tab (探宝): its fixed and served items, a served plugin, the lottery page. */
@RunWith(RobolectricTestRunner.class)
public class AppTabTest {
	private static StandInServer server;
	private Accounts.Account account;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(StandInServer.HTTP_PORT, 0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void logIn() {
		String phone = "1390001" + (System.nanoTime() % 10000 + 10000);
		account = server.accounts.register(phone);
		ServerConfig.setNickname(account.id);
		ServerConfig.setDeviceId(account.password);
		ServerConfig.setSessionId(phone);
		MaxApplication.getInstance().setLoginState(true);
		server.menus.clear();
	}

	static boolean waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return true;
	}

	/** A jar holding SamplePlugin's class, as the server keeps a plugin. */
	static byte[] pluginJar() throws Exception {
		String name = SamplePlugin.class.getName().replace('.', '/') + ".class";
		InputStream in = SamplePlugin.class.getClassLoader().getResourceAsStream(name);
		ByteArrayOutputStream jar = new ByteArrayOutputStream();
		JarOutputStream out = new JarOutputStream(jar);
		out.putNextEntry(new ZipEntry(name));
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		out.close();
		return jar.toByteArray();
	}

	private static StandInServer.Item plugin(String id, String name, String type, String packageName, String mainName,
			long expires, String sort) {
		StandInServer.Item item = new StandInServer.Item("plugin", "1");
		item.attrs.put("id", id);
		item.attrs.put("name", name);
		item.attrs.put("main_name", mainName);
		item.attrs.put("package_name", packageName);
		item.attrs.put("version", "1.0.0.1");
		item.attrs.put("description", name + "插件");
		item.attrs.put("app_type", type);
		item.attrs.put("expire_date", String.valueOf(expires));
		item.attrs.put("sort_num", sort);
		return item;
	}

	private static StandInServer.Item menu(String name, String sort) {
		StandInServer.Item item = new StandInServer.Item("menu", "1");
		item.attrs.put("id", "m" + sort);
		item.attrs.put("name", name);
		item.attrs.put("sort_num", sort);
		return item;
	}

	/** Opens the tab and waits for the served items (the second row). */
	private static MaxAppScreen openTab(final int served) throws Exception {
		// the tab's window has focus when the menu list comes back (onResume asks for it)
		final MaxAppScreen screen = Robolectric.buildActivity(MaxAppScreen.class).create().start().postCreate(null)
				.visible().windowFocusChanged(true).resume().get();
		assertTrue("served items shown: " + served, waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return screen.secondLayout.getChildCount() == served;
			}
		}));
		return screen;
	}

	private static List<String> labels(LinearLayout row) {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < row.getChildCount(); i++) {
			labels.add(((TextView) row.getChildAt(i).findViewById(R.id.item)).getText().toString());
		}
		return labels;
	}

	private static View item(LinearLayout row, String label) {
		for (int i = 0; i < row.getChildCount(); i++) {
			if (label.equals(((TextView) row.getChildAt(i).findViewById(R.id.item)).getText().toString())) {
				return row.getChildAt(i);
			}
		}
		throw new AssertionError(label + " not in " + labels(row));
	}

	@Test
	public void theFixedAndServedItemsShowAndAnAppItemStartsTheApp() throws Exception {
		long now = System.currentTimeMillis();
		server.menus.add(plugin("app1", "看小说", "2", "com.example.reader", "Main", now + 86400000L, "2"));
		server.menus.add(plugin("old1", "过期插件", "1", "com.example.old", "Old", now - 1000, "1"));
		server.menus.add(menu("幸运彩票", "3"));
		MaxAppScreen screen = openTab(2);

		assertEquals("[购物淘淘乐, 天天好工作]", labels((LinearLayout) screen.findViewById(R.id.zeroLayout)).toString());
		assertEquals("[租房我帮您, 分享赚话费]", labels((LinearLayout) screen.findViewById(R.id.firstLayout)).toString());
		// the expired plugin is left out; the rest in their order
		assertEquals("[看小说, 幸运彩票]", labels(screen.secondLayout).toString());

		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		item(screen.secondLayout, "看小说").performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.example.reader", started.getComponent().getPackageName());
		assertEquals("com.example.reader.Main", started.getComponent().getClassName());
	}

	@Test
	public void aServedPluginIsDownloadedAndRunsInItsScreen() throws Exception {
		byte[] jar = pluginJar();
		StandInServer.Item sign = plugin("sign1", "每日签到", "1", "com.talretor.hb.bakapp.ui", "SamplePlugin",
				System.currentTimeMillis() + 86400000L, "1");
		sign.attrs.put("download_url", server.putFile("sign1.jar", jar));
		server.menus.add(sign);
		MaxAppScreen screen = openTab(1);

		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		item(screen.secondLayout, "每日签到").performClick();
		final org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		final Intent[] started = new Intent[1];
		assertTrue("plugin screen started", waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = app.getNextStartedActivity();
				return started[0] != null;
			}
		}));
		assertEquals(PluginsBlankActivity.class.getName(), started[0].getComponent().getClassName());
		assertEquals("每日签到插件", started[0].getStringExtra("title"));
		File saved = new File(screen.getCacheDir(), "handbb/plugins/sign1.jar");
		assertArrayEquals(jar, Files.readAllBytes(saved.toPath()));

		PluginsBlankActivity host = Robolectric.buildActivity(PluginsBlankActivity.class, started[0]).setup().get();
		ViewGroup content = (ViewGroup) host.findViewById(R.id.content);
		assertEquals("每日签到插件", ((TextView) host.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("签到：" + account.id, ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString());
	}

	@Test
	public void theLotteryItemRegistersOnceAndOpensThePageWithTheAccountsToken() throws Exception {
		server.menus.add(menu("幸运彩票", "1"));
		MaxAppScreen screen = openTab(1);

		final org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		app.clearNextStartedActivities();
		item(screen.secondLayout, "幸运彩票").performClick();
		final Intent[] started = new Intent[1];
		assertTrue("lottery page started", waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = app.getNextStartedActivity();
				return started[0] != null;
			}
		}));
		String token = server.lotteryTokens.get(account.id);
		assertNotNull(token);
		assertEquals(HBLotteryWebView.class.getName(), started[0].getComponent().getClassName());
		assertEquals("幸运彩票", started[0].getStringExtra("title"));
		String url = started[0].getStringExtra("url");
		assertTrue(url, url.startsWith("http://127.0.0.1:8088/lottery/login?") && url.contains("&token=" + token + "&"));

		final HBLotteryWebView page = Robolectric.buildActivity(HBLotteryWebView.class, started[0]).setup().get();
		assertTrue("page loaded", waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return page.findViewById(R.id.webView) != null
						&& shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl() != null;
			}
		}));
		assertEquals(page.getIntent().getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

		// a second tap opens the page with the kept token, without registering again
		server.lotteryTokens.clear();
		server.lotteryTokens.put(account.id, token);
		item(screen.secondLayout, "幸运彩票").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent again = app.getNextStartedActivity();
		assertTrue(again.getStringExtra("url").contains("&token=" + token + "&"));
	}
}
