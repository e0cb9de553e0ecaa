/*
 * Drives three screens under Robolectric: the location screen, the settings list and the help
 * page. Each test builds its activity and clicks views by id or list position. Dialog items are
 * picked through PcTestHelper. The location test fails once with no fix, then plants a GPS fix so
 * that a history row appears in both the list and the "historylocation" preferences, and finally
 * removes it.
 */
package com.fenrarex.android.remotepc;

import static com.fenrarex.android.remotepc.PcTestHelper.clickDialogItem;
import static com.fenrarex.android.remotepc.PcTestHelper.latestDialog;
import static com.fenrarex.android.remotepc.PcTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Location, the Setting tab and help. */
@RunWith(RobolectricTestRunner.class)
public class PhoneScreensTest {

	@Test
	public void locationBecomesKeptHistoryRowThatCanBeDeleted() {
		LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
		activity.findViewById(R.id.startLocation).performClick();
		// Nothing has set a last known location yet, so the first click is expected to end in the
		// failure toast.
		assertEquals("定位失败", ShadowToast.getTextOfLatestToast());

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.25);
		fix.setLongitude(121.5);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// Planting the fix for the GPS provider lets the second click succeed. The kept text is
		// the coordinates in parentheses, (31.25,121.5), followed by a fixed suffix.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		activity.findViewById(R.id.startLocation).performClick();
		ListView list = (ListView) activity.findViewById(R.id.locationlist);
		assertEquals(1, list.getAdapter().getCount());
		// Only one preference entry exists at this point, so the iterator's first value is that
		// row's text.
		assertEquals("(31.25,121.5)无法获得具体位置",
				activity.getSharedPreferences("historylocation", 0).getAll().values().iterator().next());

		list.performItemClick(null, 0, 0);
		clickDialogItem("查看详细");
		assertEquals("(31.25,121.5)无法获得具体位置", shadowOf(latestDialog()).getMessage().toString());
		// The long press goes straight to the listener. Its delete item must empty the adapter and
		// the preferences file, so the row leaves storage as well as the list.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		clickDialogItem("删除此项");
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(activity.getSharedPreferences("historylocation", 0).getAll().isEmpty());
	}

	@Test
	public void settingRowsDownloadCheckAndOpenHelp() throws Exception {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("设置", activity.getNavTitle());
		ListView list = (ListView) activity.findViewById(R.id.setting_list_top);
		// Rows are clicked by position: 0 starts a download shown with a titled dialog, 1 a
		// version check, and 2 opens HelpActivity.
		list.performItemClick(null, 0, 0);
		Dialog download = ShadowDialog.getLatestDialog();
		assertEquals("等待下载", shadowOf(download).getTitle());
		list.performItemClick(null, 1, 1);
		AlertDialog checking = latestDialog();
		assertEquals("版本检测中...", shadowOf(checking).getMessage());
		assertTrue(checking.isShowing());
		list.performItemClick(null, 2, 2);
		assertEquals(HelpActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// both end, whether the update server answers or not, before the next test's looper runs
		waitFor(() -> !download.isShowing() && !checking.isShowing());
	}

	@Test
	public void helpLoadsThePageAndBackCloses() {
		HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.webview);
		// The page is loaded during setup, so it is already the last loaded URL.
		assertEquals("http://www.remotepc-help.example/AD/Help/RemotePC.html", shadowOf(web).getLastLoadedUrl());
		activity.findViewById(R.id.title_btn_left).performClick();
		assertTrue(activity.isFinishing());
	}
}
