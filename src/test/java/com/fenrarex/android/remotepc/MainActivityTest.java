/*
 * Resolves the launcher intent through the package manager to check that MainActivity is the
 * launch entry. It then starts MainActivity with that intent, clicks each bottom radio button in
 * turn and checks the TabHost's current tag.
 */
package com.fenrarex.android.remotepc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TabHost;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher starts MainActivity, whose radio buttons switch the four tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherStartsTabsAndRadioButtonsSwitchThem() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.fenrarex.android.remotepc");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
		// The first tab shown is RemoteInstall.
		assertEquals("RemoteInstall", tabHost.getCurrentTabTag());
		// The order begins away from RemoteInstall and ends on it, so every click moves to a
		// different tab, and a button that did nothing would fail its assertion.
		String[] tags = { "Tools", "Setting", "FileExplore", "RemoteInstall" };
		int[] buttons = { R.id.main_tab_tools, R.id.main_tab_settings, R.id.main_tab_fileexplore,
				R.id.main_tab_remoteinstall };
		for (int i = 0; i < tags.length; i++) {
			((RadioButton) main.findViewById(buttons[i])).performClick();
			assertEquals(tags[i], tabHost.getCurrentTabTag());
		}
	}
}
