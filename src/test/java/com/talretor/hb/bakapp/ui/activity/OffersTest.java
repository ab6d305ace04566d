package com.talretor.hb.bakapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.Qihoo360Activity;
import com.talretor.hb.bakapp.util.download.HBDownloadService;

import alvoVan.max.db.entity.ServerConfig;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

import standin.server.Accounts;
import standin.server.StandInServer;

/** The newest offer's page and the 360 store offer. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(StandInServer.HTTP_PORT, 0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void theDiscountPageShowsTheOffersText() throws Exception {
		Accounts.Account account = server.accounts.register("13900031234");
		ServerConfig.setNickname(account.id);
		ServerConfig.setDeviceId(account.password);
		server.offer = new StandInServer.Offer();
		server.offer.text = "充100送50，本周有效";
		server.offer.url = "http://127.0.0.1:8088/files/offer.html";
		server.offer.image = server.putFile("offer.png", new byte[] { 1, 2, 3 });

		// the broadcast a push notice sends for 最新优惠
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("internal.intent.action.NEW_DISCOUNT"));
		final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		final Intent[] started = new Intent[1];
		long end = System.currentTimeMillis() + 10000;
		while ((started[0] = app.getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(NewestDiscountApp.class.getName(), started[0].getComponent().getClassName());

		NewestDiscountApp page = Robolectric.buildActivity(NewestDiscountApp.class, started[0]).setup().get();
		assertEquals("最新优惠", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("充100送50，本周有效", ((TextView) page.findViewById(R.id.description_content)).getText().toString());
	}

	@Test
	public void the360OfferDownloadsTheStoreAndOffersItsInstallOrIsSkipped() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Qihoo360Activity offer = Robolectric.buildActivity(Qihoo360Activity.class).setup().get();
		offer.findViewById(R.id.tiaoguo).performClick(); // 跳过
		assertTrue(offer.isFinishing());
		assertNull(app.getNextStartedService());

		offer = Robolectric.buildActivity(Qihoo360Activity.class).setup().get();
		offer.findViewById(R.id.lijianzhuang).performClick(); // 立即安装: not downloaded yet
		assertTrue(offer.isFinishing());
		Intent download = app.getNextStartedService();
		assertEquals(HBDownloadService.class.getName(), download.getComponent().getClassName());
		String url = download.getStringExtra("DOWNLOAD_URL");
		assertTrue(url.endsWith("/com.qihoo.appstore_120000015.apk"));

		// the store's host, on this machine through stubs/server/hosts
		server.listen(80);
		byte[] apk = new byte[64 * 1024];
		new Random(360).nextBytes(apk);
		server.files.put(new URL(url).getPath(), apk);
		Robolectric.buildService(HBDownloadService.class, download).create().startCommand(0, 1);
		Intent install = null;
		long end = System.currentTimeMillis() + 15000;
		while ((install = app.getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("application/vnd.android.package-archive", install.getType());
		File saved = new File(install.getData().getPath());
		assertEquals("com.qihoo.appstore_120000015.apk", saved.getName());
		assertTrue(Arrays.equals(apk, Files.readAllBytes(saved.toPath())));
	}
}
