/*
 * Runs PCFileExploreActivity against PcServer, which serves pcFolder as drive C:\. Listings arrive
 * from socket threads, so every step waits with waitFor until the expected rows appear. Rows are
 * listed with .. first, then folders, then files. Positions such as my docs at 1 and a.txt at 2
 * therefore also check that order.
 */
package com.fenrarex.android.remotepc;

import static com.fenrarex.android.remotepc.PcTestHelper.click;
import static com.fenrarex.android.remotepc.PcTestHelper.clickDialogItem;
import static com.fenrarex.android.remotepc.PcTestHelper.dialogText;
import static com.fenrarex.android.remotepc.PcTestHelper.longPress;
import static com.fenrarex.android.remotepc.PcTestHelper.row;
import static com.fenrarex.android.remotepc.PcTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Browsing and managing the PC's files. */
@RunWith(RobolectricTestRunner.class)
public class PcFileExploreTest {
	private PcTestHelper pc;
	private PCFileExploreActivity activity;
	private ListView list;

	/**
	 * Each test gets a fresh server and folders: my docs holding inner.txt, then a.txt and b.txt.
	 */
	@Before
	public void setUp() throws Exception {
		pc = new PcTestHelper();
		new File(pc.pcFolder, "my docs").mkdir();
		Files.write(new File(pc.pcFolder, "my docs/inner.txt").toPath(), "in".getBytes());
		Files.write(new File(pc.pcFolder, "a.txt").toPath(), "file a".getBytes());
		Files.write(new File(pc.pcFolder, "b.txt").toPath(), "file b".getBytes());
		activity = Robolectric.buildActivity(PCFileExploreActivity.class).setup().get();
		list = activity.getListView();
		waitFor(() -> row(list, "C:\\") == 0);
	}

	@After
	public void tearDown() throws Exception {
		// Closes the server so its port and thread do not outlive the test.
		pc.pc.close();
	}

	@Test
	public void browsesDriveFolderAndBackAndOpensFileOnPc() throws Exception {
		click(list, "C:\\");
		waitFor(() -> row(list, "my docs") == 1 && row(list, "b.txt") == 3);
		click(list, "my docs");
		waitFor(() -> row(list, "inner.txt") == 1);
		// The title shows the current PC path with a trailing backslash.
		assertEquals("C:\\my docs\\", ((TextView) activity.findViewById(R.id.fileExploreTitle)).getText().toString());
		// The .. row is long-pressed before it is clicked, and going up must still work
		// afterwards.
		longPress(list, row(list, ".."));
		click(list, "..");
		waitFor(() -> row(list, "a.txt") == 2);
		click(list, "..");
		waitFor(() -> row(list, "C:\\") == 0);
		click(list, "C:\\");
		waitFor(() -> row(list, "a.txt") == 2);
		// The right title button goes back to the drive list from inside a drive.
		activity.findViewById(R.id.title_btn_right).performClick();
		waitFor(() -> row(list, "C:\\") == 0);
		click(list, "C:\\");
		waitFor(() -> row(list, "a.txt") == 2);
		click(list, "a.txt");
		waitFor(() -> "已打开".equals(ShadowToast.getTextOfLatestToast()));
		// Opening a file on the PC is confirmed both by the toast and by the server's log line.
		assertTrue(pc.pcSaid().contains("opened C:\\a.txt"));
	}

	@Test
	public void renamesDeletesCopiesMakesFolderAndDownloads() throws Exception {
		click(list, "C:\\");
		waitFor(() -> row(list, "b.txt") == 3);
		longPress(list, row(list, "b.txt"));
		clickDialogItem("重命名");
		dialogText("c d.txt");
		// A name with a space keeps its place as row 3.
		waitFor(() -> row(list, "c d.txt") == 3);
		longPress(list, row(list, "c d.txt"));
		clickDialogItem("删除");
		waitFor(() -> row(list, "c d.txt") == -1);
		assertEquals(false, new File(pc.pcFolder, "c d.txt").exists());

		longPress(list, row(list, "a.txt"));
		clickDialogItem("复制");
		click(list, "my docs");
		waitFor(() -> row(list, "inner.txt") == 1);
		shadowOf(activity).clickMenuItem(2);
		// A pasted file is sorted among the files, here ahead of inner.txt at row 1.
		waitFor(() -> row(list, "a.txt") == 1);
		assertEquals("file a", new String(Files.readAllBytes(new File(pc.pcFolder, "my docs/a.txt").toPath())));
		shadowOf(activity).clickMenuItem(3);
		dialogText("新建");
		waitFor(() -> row(list, "新建") == 1);
		assertTrue(new File(pc.pcFolder, "my docs/新建").isDirectory());
		// This file is written straight into the PC folder, so the folder copy below must carry a
		// file the app never listed.
		Files.write(new File(pc.pcFolder, "my docs/新建/n.txt").toPath(), "n".getBytes());
		longPress(list, row(list, "新建"));
		clickDialogItem("复制");
		click(list, "..");
		waitFor(() -> row(list, "my docs") == 1);
		shadowOf(activity).clickMenuItem(2);
		// In C:\ the copied folder sorts after my docs, at row 2.
		waitFor(() -> row(list, "新建") == 2);
		assertTrue(new File(pc.pcFolder, "新建/n.txt").isFile());
		click(list, "my docs");
		// Back in my docs the rows are .., 新建, a.txt and inner.txt.
		waitFor(() -> row(list, "inner.txt") == 3);

		longPress(list, row(list, "a.txt"));
		clickDialogItem("下载到手机");
		Intent down = shadowOf(activity).getNextStartedActivity();
		// The download is handed to DownLoadFileActivity with the full PC path.
		assertEquals("C:\\my docs\\a.txt", down.getStringExtra("FILE_PATH"));
		DownLoadFileActivity load = Robolectric.buildActivity(DownLoadFileActivity.class, down).setup().get();
		final TextView size = (TextView) load.findViewById(R.id.uploadSizeing);
		waitFor(() -> size.getText().toString().equals("完成"));
		// The file is saved under REV_PATH, which PcTestHelper set to revFolder.
		assertEquals("file a", new String(Files.readAllBytes(new File(pc.revFolder, "a.txt").toPath())));
		load.findViewById(R.id.openloadFile).performClick();
		Intent browse = shadowOf(load).getNextStartedActivity();
		assertEquals(AndroidFileExploreListActivity.class.getName(), browse.getComponent().getClassName());
		assertEquals(pc.revFolder.getAbsolutePath(), browse.getStringExtra("FOLDER_PATH"));
	}
}
