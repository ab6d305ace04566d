package com.talretor.hb.bakapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.MaxAppScreen;
import com.talretor.hb.bakapp.ui.PersonalScreen;
import com.talretor.hb.bakapp.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Accounts;
import standin.server.StandInServer;

/** The in-app browser with its shop tip, and sharing a page through WeChat. */
@RunWith(RobolectricTestRunner.class)
public class BrowserAndShareTest {
	private static StandInServer server;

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
		String phone = "1390002" + (System.nanoTime() % 10000 + 10000);
		Accounts.Account account = server.accounts.register(phone);
		ServerConfig.setNickname(account.id);
		ServerConfig.setDeviceId(account.password);
		ServerConfig.setSessionId(phone);
		MaxApplication.getInstance().setLoginState(true);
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

	private static HBInnerWebView open(Intent intent) throws Exception {
		final HBInnerWebView screen = Robolectric.buildActivity(HBInnerWebView.class, intent).setup().get();
		assertTrue("page loaded", waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(screen.webView).getLastLoadedUrl() != null;
			}
		}));
		return screen;
	}

	@Test
	public void theShopPageLoadsAndItsTipIsNotShownAgainAfterOptingOut() throws Exception {
		String page = server.putFile("shop.html", "<html><body>官方淘宝直充</body></html>".getBytes("UTF-8"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HBInnerWebView.class);
		intent.putExtra("url", page);
		intent.putExtra("title", "官方淘宝直充");
		intent.putExtra("isShowDialog", true);

		HBInnerWebView screen = open(intent);
		assertEquals(page, shadowOf(screen.webView).getLastLoadedUrl());
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		assertTrue(((TextView) tip.findViewById(R.id.content)).getText().toString().startsWith("亲，拍宝贝的时候"));
		tip.findViewById(R.id.checkLayout).performClick(); // 不再提示
		tip.findViewById(R.id.btn_ok).performClick();
		assertFalse(tip.isShowing());

		open(intent);
		assertSame(tip, ShadowDialog.getLatestDialog());
	}

	/** WeChat as the phone has it: the SDK finds its package. */
	private static void installWeChat() {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
	}

	private static Intent sharedToWeChat() {
		Intent sent;
		while ((sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (sent.getComponent() != null && "com.tencent.mm".equals(sent.getComponent().getPackageName())) {
				return sent;
			}
		}
		return null;
	}

	@Test
	public void theActivityPageIsSharedThroughWeChatOnlyWhereWeChatIsInstalledWithoutTheAccount() throws Exception {
		server.banner = new StandInServer.Banner();
		server.banner.version = 1;
		server.banner.title = "春季活动";
		server.banner.actTitle = "充值送话费";
		server.banner.url = server.putFile("spring.html", "<html><body>春季活动</body></html>".getBytes("UTF-8"));
		PersonalScreen personal = Robolectric.buildActivity(PersonalScreen.class).setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		personal.findViewById(R.id.firstLayout).findViewWithTag("活动资讯").performClick();
		final Intent[] page = new Intent[1];
		assertTrue("activity page opened", waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				page[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return page[0] != null;
			}
		}));
		HBInnerWebView screen = open(page[0]);
		String address = server.banner.url + "?id=" + ServerConfig.getNickname();
		assertTrue(shadowOf(screen.webView).getLastLoadedUrl().startsWith(address + "&acinfo=")); // loaded for this account

		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		screen.findViewById(R.id.btn_right_with_backage).performClick();
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());

		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, share).setup().get();
		assertEquals("未安装微信分享组件，暂时无法分享", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
		assertNull(sharedToWeChat());

		installWeChat();
		entry = Robolectric.buildActivity(WXEntryActivity.class, share).setup().get();
		Intent sent = sharedToWeChat();
		assertNotNull("share request sent to WeChat", sent);
		SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
		assertEquals("春季活动", req.message.title);
		assertEquals("充值送话费", req.message.description);
		assertEquals(address, ((WXWebpageObject) req.message.mediaObject).webpageUrl); // no acinfo
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertTrue(entry.isFinishing());
	}

	@Test
	public void theAppTabsShareItemSharesTheServersText() throws Exception {
		StandInServer.Item text = new StandInServer.Item("query", null);
		text.attrs.put("title", "免费电话");
		text.attrs.put("content", "我在用免费电话，推荐给你");
		text.attrs.put("url", "http://127.0.0.1:8088/files/invite.html");
		server.queries.put("5", text);
		installWeChat();
		MaxAppScreen tab = Robolectric.buildActivity(MaxAppScreen.class).setup().get();
		LinearLayout row = (LinearLayout) tab.findViewById(R.id.firstLayout);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		row.getChildAt(1).performClick(); // 分享赚话费
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());

		final WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, share).setup().get();
		assertTrue("shared", waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return entry.isFinishing();
			}
		}));
		SendMessageToWX.Req req = new SendMessageToWX.Req(sharedToWeChat().getExtras());
		assertEquals("免费电话", req.message.title);
		assertEquals("我在用免费电话，推荐给你", req.message.description);
		assertEquals("http://127.0.0.1:8088/files/invite.html", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
	}
}
