/*
 * Shared setup for the tests that talk to the PC side. The constructor starts PcServer in fresh
 * temporary folders and writes the app's "config" preferences. The static helpers drive
 * Robolectric list views and dialogs by visible labels.
 */
package com.fenrarex.android.remotepc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import pcserver.PcServer;

/** Starts the PC stand-in on a free port of this machine and points the app's "config" at it. */
class PcTestHelper {
	final File pcFolder;
	final File revFolder;
	final ByteArrayOutputStream pcOutput = new ByteArrayOutputStream();
	final PcServer pc;
	final int port;

	PcTestHelper() throws Exception {
		pcFolder = Files.createTempDirectory("pc").toFile();
		revFolder = Files.createTempDirectory("rev").toFile();
		// The PrintStream flushes automatically, so each line reaches pcOutput as soon as it is
		// printed.
		pc = new PcServer(pcFolder, new PrintStream(pcOutput, true, "UTF-8"));
		// Port 0 lets the system choose a free port; listen returns the one bound.
		port = pc.listen(0);
		// The app reads ip, port and REV_PATH from "config", so every screen built afterwards
		// talks to this server and saves downloads in revFolder.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putString("ip", "127.0.0.1").putInt("port", port)
				.putString("REV_PATH", revFolder.getAbsolutePath()).putBoolean("BlFirstUse", false).commit();
	}

	String pcSaid() throws Exception {
		return pcOutput.toString("UTF-8");
	}

	/** Idles the main looper, which delivers what the socket threads post, until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 10 seconds. Each round sleeps 20 ms so socket threads can post their
		// results before the idle.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static void clickDialogItem(String item) {
		ShadowAlertDialog dialog = shadowOf(latestDialog());
		CharSequence[] items = dialog.getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].toString().equals(item)) {
				dialog.clickOnItem(i);
				return;
			}
		}
		// An absent label fails the test instead of clicking nothing.
		throw new AssertionError("no item " + item);
	}

	static int row(ListView list, String name) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Rows are maps whose "FileName" is the shown name; the result is -1 when no row
			// matches or the list has no adapter.
			if (name.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("FileName"))) {
				return i;
			}
		}
		return -1;
	}

	static void click(ListView list, String name) {
		int position = row(list, name);
		list.performItemClick(null, position, position);
	}

	/** Types the text into the latest dialog's field and confirms it. */
	static void dialogText(String text) {
		// Requires the dialog's custom view to be the EditText itself; the idle afterwards runs
		// what the positive button posted.
		AlertDialog dialog = latestDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void longPress(ListView list, int position) {
		// Calls the listener with no view, so the listener must work from the position alone.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
	}
}
