/*
 * Drives DashboardScreen under Robolectric. Each test gets a freshly set-up screen and its
 * dashboard list, taps a row or a menu item, and checks the Intent or the dialog that results.
 */
package com.welrelio.onslowconnect.view;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard as LoginScreen opens it after signing in. */
@RunWith(RobolectricTestRunner.class)
public class DashboardScreenTest {

	/**
	 * JUnit makes a new instance for every test method, so each test gets its own screen and an
	 * empty queue of started activities.
	 */
	private final DashboardScreen screen = Robolectric.buildActivity(DashboardScreen.class).setup().get();
	private final ListView list = screen.findViewById(R.id.dashboardList);

	@Test
	public void rowsOpenHomeScreenOnTheirTab() {
		assertEquals(6, list.getAdapter().getCount());
		// Row 2 is the third of six rows. The same index must come back as the Position extra,
		// which HomeScreen uses to choose its opening tab (Calendar here).
		list.performItemClick(null, 2, 2);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(HomeScreen.class.getName(), intent.getComponent().getClassName());
		assertArrayEquals(new String[] { "Classes", "Homework", "Calendar", "Blogs", "Announcements", "Communicator" },
				intent.getStringArrayExtra("Tags"));
		assertEquals(2, intent.getIntExtra("Position", -1));
	}

	@Test
	public void communicatorRowWithoutThePluginPromptsToInstall() {
		// Row 5 is the last row, Communicator. No plugin package is present under Robolectric, so
		// the row shows an install prompt instead of starting an activity.
		list.performItemClick(null, 5, 5);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertTrue(((TextView) prompt.findViewById(R.id.message)).getText().toString().startsWith("communicator Plugin Not installed"));
		prompt.findViewById(R.id.positiveButton).performClick();
		// OK on the prompt starts a market Intent, and getDataString returns its link.
		assertEquals("https://market.android.com/details?id=ocs.android", shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void logoutFinishesTheScreen() {
		// RoboMenuItem carries only an item id, so DashboardScreen.logout must be the id that
		// onOptionsItemSelected switches on.
		screen.onOptionsItemSelected(new RoboMenuItem(DashboardScreen.logout));
		assertTrue(screen.isFinishing());
	}
}
