/*
 * Drives AndroidFileExploreListActivity over a temporary folder tree through PcTestHelper's click,
 * long-press and dialog helpers, checking each action against the real files. Long-press dialog
 * items name the action. Menu item 3 asks for a new folder name, and menu item 2 pastes whatever
 * was copied or marked to move.
 */
package com.fenrarex.android.remotepc;

import static com.fenrarex.android.remotepc.PcTestHelper.click;
import static com.fenrarex.android.remotepc.PcTestHelper.clickDialogItem;
import static com.fenrarex.android.remotepc.PcTestHelper.dialogText;
import static com.fenrarex.android.remotepc.PcTestHelper.longPress;
import static com.fenrarex.android.remotepc.PcTestHelper.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The phone's file manager. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
	private AndroidFileExploreListActivity activity;
	private ListView list;

	/**
	 * Opens the row's long-press dialog and picks the item with that label; the row must be
	 * listed.
	 */
	private void longPressItem(String name, String item) {
		longPress(list, row(list, name));
		clickDialogItem(item);
	}

	@Test
	public void browsesMakesRenamesCopiesMovesDeletesAndOpens() throws Exception {
		File top = Files.createTempDirectory("phone").toFile();
		new File(top, "docs").mkdir();
		Files.write(new File(top, "docs/old.txt").toPath(), "old".getBytes());
		new File(top, "docs/sub").mkdir();
		Files.write(new File(top, "docs/sub/deep.txt").toPath(), "deep".getBytes());
		Files.write(new File(top, "note.txt").toPath(), "note".getBytes());
		Intent open = new Intent().putExtra("FOLDER_MODE", "OPEN_MODE").putExtra("FOLDER_PATH", top.getPath());
		activity = Robolectric.buildActivity(AndroidFileExploreListActivity.class, open).setup().get();
		list = activity.getListView();
		// Three rows: .. plus docs and note.txt.
		assertEquals(3, list.getAdapter().getCount());
		click(list, "..");
		// In the parent folder the temporary folder is listed below the .. row, and the test then
		// goes back into it.
		assertTrue(row(list, top.getName()) > 0);
		click(list, top.getName());

		shadowOf(activity).clickMenuItem(3);
		dialogText("新文件夹");
		assertTrue(new File(top, "新文件夹").isDirectory());
		longPressItem("note.txt", "重命名");
		dialogText("笔记.txt");
		assertTrue(new File(top, "笔记.txt").isFile());

		longPressItem("笔记.txt", "复制");
		click(list, "docs");
		shadowOf(activity).clickMenuItem(2);
		// The copy appears in docs, with the original text, after menu item 2 is clicked there.
		assertEquals("note", new String(Files.readAllBytes(new File(top, "docs/笔记.txt").toPath())));
		click(list, "..");
		longPressItem("笔记.txt", "移动");
		shadowOf(activity).clickMenuItem(2);
		// Pasting a move into the folder the file is already in leaves it in place.
		assertTrue("moving into its own folder keeps the file", new File(top, "笔记.txt").isFile());
		longPressItem("笔记.txt", "移动");
		click(list, "新文件夹");
		shadowOf(activity).clickMenuItem(2);
		assertTrue(new File(top, "新文件夹/笔记.txt").isFile());
		assertFalse(new File(top, "笔记.txt").exists());

		click(list, "笔记.txt");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(top, "新文件夹/笔记.txt")), view.getData());
		// The view intent carries the file's Uri and the type matching the txt extension.
		assertEquals("text/plain", view.getType());

		click(list, "..");
		longPressItem("docs", "复制");
		click(list, "新文件夹");
		shadowOf(activity).clickMenuItem(2);
		// Copying a folder copies its whole tree, here two levels down to sub/deep.txt.
		assertEquals("deep", new String(Files.readAllBytes(new File(top, "新文件夹/docs/sub/deep.txt").toPath())));
		click(list, "..");
		longPressItem("docs", "删除");
		assertFalse(new File(top, "docs").exists());
		// Delete removes the folder with its contents and drops its row.
		assertEquals(-1, row(list, "docs"));
	}

	@Test
	public void selectModeRefusesRootAndReturnsChosenFolder() {
		// Without FOLDER_PATH the browser starts at the root, where tmp is listed.
		Intent select = new Intent().putExtra("FOLDER_MODE", "SELECT_MODE");
		activity = Robolectric.buildActivity(AndroidFileExploreListActivity.class, select).setup().get();
		list = activity.getListView();
		activity.findViewById(R.id.title_btn_right).performClick();
		// Confirming at the root only toasts; the page stays open.
		assertEquals("不能使用根路径！", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		click(list, "tmp");
		activity.findViewById(R.id.title_btn_right).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("/tmp", shadowOf(activity).getResultIntent().getStringExtra("FOLDER_PATH"));
	}
}
