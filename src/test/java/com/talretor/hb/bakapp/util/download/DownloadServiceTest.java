package com.talretor.hb.bakapp.util.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The APK download service: a queued download is saved and offered for install; a cut-off one is reported. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	private static StandInServer server;
	private ShadowApplication app;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(StandInServer.HTTP_PORT, 0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void sdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = shadowOf(RuntimeEnvironment.getApplication());
	}

	private static byte[] apk(int size) {
		byte[] data = new byte[size];
		new Random(size).nextBytes(data);
		return data;
	}

	/** Queues the URL as the app's screens do and runs the service it starts. */
	private Intent download(String url) {
		DownloadManager.getInstance().startDownload(RuntimeEnvironment.getApplication(), url, "看小说");
		assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast());
		Intent start = app.getNextStartedService();
		assertEquals(HBDownloadService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(HBDownloadService.class, start).create().startCommand(0, 1);
		return start;
	}

	/** Runs the main thread until an activity is started or a toast says text (15 s at most). */
	private Intent waitForInstallOrToast(String text) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = app.getNextStartedActivity();
			if (started != null || text.equals(ShadowToast.getTextOfLatestToast())) {
				return started;
			}
		}
		throw new AssertionError("neither an install offer nor " + text);
	}

	@Test
	public void aQueuedApkIsSavedAndOfferedForInstall() throws Exception {
		byte[] apk = apk(200 * 1024);
		download(server.putFile("reader-1.0.apk", apk));

		Intent install = waitForInstallOrToast("网络连接失败，下载中断");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File saved = new File(Environment.getExternalStorageDirectory(), "download/reader-1.0.apk");
		assertEquals("file://" + saved.getAbsolutePath(), install.getData().toString());
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void aTransferCutOffMidwayIsReportedAndLeavesTheQueue() throws Exception {
		server.cutOffFiles.add("game-2.1.apk");
		String url = server.putFile("game-2.1.apk", apk(300 * 1024));
		download(url);

		assertNull("no install offer", waitForInstallOrToast("网络连接失败，下载中断"));
		assertEquals("网络连接失败，下载中断", ShadowToast.getTextOfLatestToast());
		// the URL is no longer taken as downloading: asking again queues it
		download(url);
	}
}
