/*
 * Covers the screens that send to the PC: CmdActivity, ShortCutActivity, TextInputActivity,
 * MouseActivity and the upload from the phone's file browser. Each test starts a new PcServer
 * through PcTestHelper. Results are checked in three places: the screen's views or toasts, the
 * files under pcFolder, and the lines the server writes to its log.
 */
package com.fenrarex.android.remotepc;

import static com.fenrarex.android.remotepc.PcTestHelper.clickDialogItem;
import static com.fenrarex.android.remotepc.PcTestHelper.longPress;
import static com.fenrarex.android.remotepc.PcTestHelper.row;
import static com.fenrarex.android.remotepc.PcTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

/** The screens that send commands, input and files to the PC. */
@RunWith(RobolectricTestRunner.class)
public class PcToolsTest {
	private PcTestHelper pc;

	@Before
	public void setUp() throws Exception {
		pc = new PcTestHelper();
	}

	@After
	public void tearDown() throws Exception {
		pc.pc.close();
	}

	/**
	 * Polls the server log until it contains the line; a checked exception from pcSaid becomes a
	 * test failure.
	 */
	private void waitForPc(String line) throws Exception {
		waitFor(() -> {
			try {
				return pc.pcSaid().contains(line);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void cmdShowsThePcAnswer() throws Exception {
		CmdActivity activity = Robolectric.buildActivity(CmdActivity.class).setup().get();
		((TextView) activity.findViewById(R.id.cmdEdit)).setText("md  C:\\工作");
		// The command has two spaces and a Chinese folder name, and must still create 工作 under
		// pcFolder, the server's C:\.
		activity.findViewById(R.id.cmdok).performClick();
		final TextView result = (TextView) activity.findViewById(R.id.cmdResult);
		// The result field starts empty, so any text means the answer arrived.
		waitFor(() -> result.getText().length() > 0);
		assertEquals("已创建", result.getText().toString());
		assertTrue(new File(pc.pcFolder, "工作").isDirectory());
	}

	@Test
	public void shortCutButtonsSendPowerCommands() throws Exception {
		ShortCutActivity activity = Robolectric.buildActivity(ShortCutActivity.class).setup().get();
		assertEquals("常用操作", activity.getNavTitle());
		int[] buttons = { R.id.shutdown, R.id.logoff, R.id.await, R.id.restart };
		String[] answers = { "正在关机", "正在注销", "正在待机", "正在重启" };
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			final String answer = answers[i];
			waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
		}
		// The four log lines sit together in button order, so the commands reached the server one
		// per click with nothing logged between them.
		assertTrue(pc.pcSaid().contains("shut down\nlogged off\nstandby\nrestarted"));
	}

	@Test
	public void textInputSendsTextAndEnter() throws Exception {
		TextInputActivity activity = Robolectric.buildActivity(TextInputActivity.class).setup().get();
		final TextView text = (TextView) activity.findViewById(R.id.textEdit);
		text.setText("你好 PC");
		activity.findViewById(R.id.sendOk).performClick();
		// The field is cleared once the text is sent, which is the signal to go on.
		waitFor(() -> text.getText().length() == 0);
		activity.findViewById(R.id.enter).performClick();
		waitForPc("pressed Enter");
		assertTrue(pc.pcSaid().contains("typed: 你好 PC"));
	}

	/**
	 * Sends a down at (100, 100), three moves at thirds of the distance and an up at the end, 10
	 * ms apart. For dx 300 the moves go to x 200, 300 and 400.
	 */
	private static void fling(View pad, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int i = 1; i <= 3; i++) {
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
					100 + dx * i / 3, 100 + dy * i / 3, 0));
		}
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
	}

	@Test
	public void mouseClicksFlingsAndWheels() throws Exception {
		ActivityController<MouseActivity> controller = Robolectric.buildActivity(MouseActivity.class).setup();
		MouseActivity activity = controller.get();
		activity.findViewById(R.id.mouseRight).performClick();
		// Before any movement the pointer is at (0,0).
		waitForPc("right click at (0,0)");
		View pad = activity.findViewById(R.id.mouseTouch);
		fling(pad, 300, 0);
		waitForPc("mouse moved to");
		// A rightward fling moves x to a positive value and keeps y at 0.
		assertTrue(pc.pcSaid(), pc.pcSaid().matches("(?s).*mouse moved to \\([1-9][0-9]*,0\\).*"));
		activity.findViewById(R.id.mouseLeft).performClick();
		waitForPc("left click at (");
		// This button switches the pad to the wheel, so a vertical fling of -300 arrives as wheel
		// -300.
		activity.findViewById(R.id.mouseMode).performClick();
		fling(pad, 0, -300);
		waitForPc("mouse wheel -300");
		activity.findViewById(R.id.input).performClick();
		assertEquals(TextInputActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Takes the activity through pause, stop and destroy before tearDown closes the server.
		controller.pause().stop().destroy();
	}

	@Test
	public void phoneFileIsUploadedToPc() throws Exception {
		File phone = Files.createTempDirectory("phone").toFile();
		// The file holds 5000 zero bytes, so the size on the PC shows that the whole file arrived.
		Files.write(new File(phone, "photo.jpg").toPath(), new byte[5000]);
		Intent open = new Intent().putExtra("FOLDER_MODE", "OPEN_MODE").putExtra("FOLDER_PATH", phone.getPath());
		AndroidFileExploreListActivity files = Robolectric
				.buildActivity(AndroidFileExploreListActivity.class, open).setup().get();
		longPress(files.getListView(), row(files.getListView(), "photo.jpg"));
		clickDialogItem("上传到PC");
		// The long-press item starts UploadFileActivity; its intent is reused to build that
		// activity.
		Intent upload = shadowOf(files).getNextStartedActivity();
		UploadFileActivity activity = Robolectric.buildActivity(UploadFileActivity.class, upload).setup().get();
		waitFor(() -> activity.isFinishing());
		assertEquals("文件上传成功", ShadowToast.getTextOfLatestToast());
		assertEquals(5000, new File(pc.pcFolder, "photo.jpg").length());

		// A server that reads one line and then closes the connection makes the upload fail after
		// it connects.
		try (ServerSocket refusing = new ServerSocket(0)) {
			new Thread(() -> {
				try (Socket socket = refusing.accept()) {
					new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
				} catch (IOException e) {
					throw new AssertionError(e);
				}
			}).start();
			// Points the app at this server before the second upload is built.
			activity.getSharedPreferences("config", 0).edit().putInt("port", refusing.getLocalPort()).commit();
			Files.write(new File(phone, "note.txt").toPath(), "note".getBytes());
			upload.putExtra("FILE_PATH", new File(phone, "note.txt").getPath());
			UploadFileActivity refused = Robolectric.buildActivity(UploadFileActivity.class, upload).setup().get();
			waitFor(() -> refused.isFinishing());
			assertEquals("上传错误!", ShadowToast.getTextOfLatestToast());
		}
	}
}
