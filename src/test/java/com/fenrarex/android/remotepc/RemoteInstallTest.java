/*
 * Runs RemoteInstallActivity against a PcTestHelper whose pc field serves the PC end of the
 * socket. Each test gets a fresh helper and a fully set-up activity, and the helper's pc is closed
 * afterwards. The main test types an address, waits through waitFor on asynchronous connection
 * work, has the PC push a file, then opens and deletes the received row. The other tests feed a
 * scanned address of a closed port and walk the left menu. The text the PC prints is read back to
 * check that connects and disconnects pair up.
 */
package com.fenrarex.android.remotepc;

import static com.fenrarex.android.remotepc.PcTestHelper.clickDialogItem;
import static com.fenrarex.android.remotepc.PcTestHelper.dialogText;
import static com.fenrarex.android.remotepc.PcTestHelper.latestDialog;
import static com.fenrarex.android.remotepc.PcTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrarex.android.zxing.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Connecting to the PC and receiving the files it pushes. */
@RunWith(RobolectricTestRunner.class)
public class RemoteInstallTest {
	/**
	 * Gives the port to dial, pcFolder to push from, revFolder where the phone saves, and pcOutput
	 * with what the PC printed.
	 */
	private PcTestHelper pc;
	/**
	 * Kept so the main test can pause, stop and destroy the activity and then watch the connection
	 * end.
	 */
	private ActivityController<RemoteInstallActivity> controller;
	private RemoteInstallActivity activity;

	@Before
	public void setUp() throws Exception {
		pc = new PcTestHelper();
		controller = Robolectric.buildActivity(RemoteInstallActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Counts matches by splitting with limit -1, which keeps trailing empty pieces. For example,
	 * "x a x" split on "x" gives 3 pieces, so 2 occurrences. The argument is a regular expression,
	 * and the texts passed hold no metacharacters.
	 */
	private int timesPcSaid(String what) {
		return pc.pcOutput.toString(StandardCharsets.UTF_8).split(what, -1).length - 1;
	}

	@After
	public void tearDown() throws Exception {
		pc.pc.close();
	}

	@Test
	public void typedAddressConnectsAndPushedFileIsReceivedOpenedAndDeleted() throws Exception {
		activity.findViewById(R.id.navp_tip_btn).performClick();
		clickDialogItem("手动输入");
		// The first entry has no port and is expected to give the format-error toast, so the
		// dialog is reopened and given host:port.
		dialogText("127.0.0.1");
		assertEquals("地址格式错误：127.0.0.1", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.navp_tip_btn).performClick();
		clickDialogItem("手动输入");
		AlertDialog input = latestDialog();
		((EditText) shadowOf(input).getView()).setText("127.0.0.1:" + pc.port);
		input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final TextView info = (TextView) activity.findViewById(R.id.scoketShowInfo);
		// The connection completes asynchronously, so the info line is polled until it becomes
		// visible.
		waitFor(() -> info.getVisibility() == View.VISIBLE);
		assertEquals("连接到127.0.0.1", info.getText().toString());


		Files.write(new File(pc.pcFolder, "报告.txt").toPath(), "hello pc".getBytes("UTF-8"));
		// The file must exist in the PC's folder before the push. The row counts as finished only
		// once its button shows the delete label, which the wait checks.
		pc.pc.push("报告.txt");
		final LinearLayout rows = (LinearLayout) activity.findViewById(R.id.remoteinstall);
		waitFor(() -> rows.getChildCount() == 1
				&& ((TextView) rows.getChildAt(0).findViewById(R.id.downfileok)).getText().equals("删除"));
		View row = rows.getChildAt(0);
		assertEquals("报告.txt", ((TextView) row.findViewById(R.id.downfilename)).getText().toString());
		// A positive height shows that the row was laid out, not just added as a child.
		assertTrue("the row is laid out where it can be seen", row.getHeight() > 0);
		File received = new File(pc.revFolder, "报告.txt");
		assertEquals("hello pc", new String(Files.readAllBytes(received.toPath()), "UTF-8"));

		row.findViewById(R.id.downfileopen).performClick();
		// The VIEW intent is read from the application's shadow and must carry the received file's
		// file URI.
		Intent open = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(received), open.getData());

		row.findViewById(R.id.downfileok).performClick();
		AlertDialog delete = latestDialog();
		// Item 0 of the delete dialog is picked before confirming. The main looper is then idled
		// so queued work runs before the row count and file are checked.
		delete.getListView().performItemClick(null, 0, 0);
		delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, rows.getChildCount());
		assertFalse(received.exists());

		// The right title button must hide the info line at once, and the line must show again
		// when the work it starts completes.
		activity.findViewById(R.id.title_btn_right).performClick();
		assertEquals(View.GONE, info.getVisibility());
		waitFor(() -> info.getVisibility() == View.VISIBLE);

		// Destroying the activity must end every connection, so the PC's connect and disconnect
		// lines are counted until the numbers match.
		controller.pause().stop().destroy();
		waitFor(() -> timesPcSaid("phone connected:") == timesPcSaid("phone disconnected:"));
	}

	@Test
	public void scannedAddressOfClosedPortShowsConnectError() throws Exception {
		int closedPort;
		// Port 0 takes a free port and try-with-resources closes it at once, leaving a port
		// nothing listens on.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		activity.findViewById(R.id.navp_tip_btn).performClick();
		clickDialogItem("二维码扫描");
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		// A scanned address is host|port, with a bar where the typed form uses a colon.
		shadow.receiveResult(scan.intent, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "127.0.0.1|" + closedPort));
		final TextView tip = (TextView) activity.findViewById(R.id.nap_tip_tv);
		waitFor(() -> tip.getText().toString().startsWith("连接错误"));
		// The scanned port is saved in config even though connecting to it fails.
		assertEquals(closedPort, activity.getSharedPreferences("config", 0).getInt("port", 0));
	}

	@Test
	public void leftMenuBrowsesAndPicksTheReceiveFolder() {
		activity.findViewById(R.id.title_btn_left).performClick();
		ListView menu = activity.getMenuListView();
		// Three rows: 0 browses the receive folder in OPEN_MODE, 1 picks a folder for a result in
		// SELECT_MODE, and 2 opens the file explorer with no mode extra.
		assertEquals(3, menu.getAdapter().getCount());
		menu.performItemClick(null, 0, 0);
		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertEquals("OPEN_MODE", browse.getStringExtra("FOLDER_MODE"));
		assertEquals(pc.revFolder.getAbsolutePath(), browse.getStringExtra("FOLDER_PATH"));

		menu.performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("SELECT_MODE", pick.intent.getStringExtra("FOLDER_MODE"));
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("FOLDER_PATH", "/tmp"));
		// The picked folder is kept under REV_PATH in the config preferences.
		assertEquals("/tmp", activity.getSharedPreferences("config", 0).getString("REV_PATH", null));

		menu.performItemClick(null, 2, 2);
		Intent manager = shadowOf(activity).getNextStartedActivity();
		assertEquals(AndroidFileExploreListActivity.class.getName(), manager.getComponent().getClassName());
		assertEquals(null, manager.getStringExtra("FOLDER_MODE"));
	}
}
