/*
 * Tests Update and ProgressDlgDownFile against a JDK HttpServer on a free local port, created in
 * setUp and stopped in tearDown. The server answers any .json path with the current verJson,
 * /missing.exe with 404, and all else with the APK bytes. It counts version-file answers in
 * verAsked so that check can wait for the request. Each test sets verJson, runs a check or
 * download with a plain Activity as host, and waits for the dialog, toast or install intent that
 * should follow.
 */
package com.fenrarex.android.remotepc;

import static com.fenrarex.android.remotepc.PcTestHelper.latestDialog;
import static com.fenrarex.android.remotepc.PcTestHelper.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.fenrarex.android.common.ProgressDlgDownFile;
import com.fenrarex.android.common.Update;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/** Downloads and the version check: Update and ProgressDlgDownFile against a local server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * One body serves every download, so any downloaded file can be compared with it.
	 */
	private static final byte[] APK = "apk bytes".getBytes();
	private HttpServer server;
	private String base;
	private String verJson;
	/**
	 * Atomic because it is raised on the server's thread and read on the test thread.
	 */
	private final AtomicInteger verAsked = new AtomicInteger();
	private Activity host;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/missing.exe")) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			byte[] body = path.endsWith(".json") ? verJson.getBytes("UTF-8") : APK;
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
			// The count rises only after the body is written, so a check that sees 1 knows the
			// full answer was sent.
			if (path.endsWith(".json")) {
				verAsked.incrementAndGet();
			}
		});
		server.start();
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void ver(int code, String apkName) {
		// For example, ver(2, "RemotePC.apk") gives verCode "2", verName "2.0", and an apkUrl
		// under base.
		verJson = "[{\"verCode\":\"" + code + "\",\"verName\":\"" + code + ".0\",\"apkUrl\":\"" + base
				+ "RemotePC.apk\",\"apkName\":\"" + apkName + "\"}]";
	}

	/** Asks for the version file; a later answer than the pause here is waited for by the caller. */
	private void check(boolean show) throws Exception {
		new Update(host, "com.fenrarex.android.remotepc", base + "RemotePC_Ver.json").startUpdate(show);
		waitFor(() -> verAsked.get() == 1);
		// The looper is idled ten times, 30 ms apart, so that work the answer posts to the main
		// thread can run.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void newerVersionDownloadsAndAsksToInstall() throws Exception {
		ver(2, "RemotePC.apk");
		// Version 2 is expected to count as newer, so even a quiet check brings the offer dialog.
		check(false);
		waitFor(() -> latestDialog() != null);
		AlertDialog offer = latestDialog();
		assertTrue(shadowOf(offer).getMessage().toString().contains("发现新版本:2.0"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming downloads into external storage and then starts an install with the
		// package-archive type.
		waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent install = shadowOf(host).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(Environment.getExternalStorageDirectory(), "RemotePC.apk");
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void sameVersionIsReportedOnlyWhenAsked() throws Exception {
		ver(1, "RemotePC.apk");
		check(false);
		// A quiet check of the same version shows nothing. verAsked is reset so the next check
		// waits for its own request.
		assertNull(latestDialog());
		verAsked.set(0);
		check(true);
		waitFor(() -> shadowOf(latestDialog()).getMessage().toString().contains("已是最新版"));
	}

	@Test
	public void badAnswerOrApkPathIsAnError() throws Exception {
		verJson = "<html>not json</html>";
		check(true);
		waitFor(() -> "检测发生错误".equals(ShadowToast.getTextOfLatestToast()));
		// Both a non-JSON body and an apkName holding ../ must give the error toast. The toast is
		// reset in between so the second wait cannot pass on the first one.
		ShadowToast.reset();
		verAsked.set(0);
		ver(2, "../RemotePC.apk");
		check(true);
		waitFor(() -> "检测发生错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void firstStartOffersThePcProgramWhichDownloads() throws Exception {
		RemoteInstallActivity remote = Robolectric.buildActivity(RemoteInstallActivity.class).setup().get();
		// shown dialogs, not the latest: a reachable update server may answer the quiet check first
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog ->
				String.valueOf(shadowOf((AlertDialog) dialog).getMessage()).startsWith("是否现在下载电脑端")));
		// The first start records BlFirstUse in the config preferences.
		assertTrue(remote.getSharedPreferences("config", 0).contains("BlFirstUse"));

		File folder = Files.createTempDirectory("down").toFile();
		new ProgressDlgDownFile("手机电脑小助手_电脑端.exe", base + "PhoneControl.exe", folder.getPath(), host)
				.startDown();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("下载完成,保存在/sdcard/手机电脑小助手_电脑端.exe", ShadowToast.getTextOfLatestToast());
		// The file is read back from the folder that was passed in.
		assertArrayEquals(APK, Files.readAllBytes(new File(folder, "手机电脑小助手_电脑端.exe").toPath()));

		// A 404 answer must give the error toast and leave no file behind.
		new ProgressDlgDownFile("missing.exe", base + "missing.exe", folder.getPath(), host).startDown();
		waitFor(() -> "发生错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(folder, "missing.exe").exists());
	}
}
