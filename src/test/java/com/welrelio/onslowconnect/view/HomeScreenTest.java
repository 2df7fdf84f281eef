/*
 * Checks the tab host that HomeScreen builds from the Tags and Position extras. There must be six
 * tabs, each with its title and icon selector in order. The chosen tab must be current with its
 * activity running, and the window title must follow it.
 */
package com.welrelio.onslowconnect.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HomeScreen as DashboardScreen starts it: one tab a title, opening on the tapped row's tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Test
	public void opensOnPositionWithSixTabsAndTheirIndicators() throws Exception {
		// Points the app's service properties at the StandIn service before signing in. A service
		// that is already running is kept.
		StandIn.start();
		// Position 2 picks the third tag, Calendar.
		HomeScreen home = StandIn.home("student1", "secret1", 2);
		String[] titles = { "Classes", "Homework", "Calendar", "Blogs", "Announcements", "Communicator" };
		int[] indicators = { R.drawable.tabbehaviour_classes, R.drawable.tabbehaviour_homework, R.drawable.tabbehaviour_calendar,
				R.drawable.tabbehaviour_blogs, R.drawable.tabbehaviour_announcement, R.drawable.tabbehaviour_communicator };
		TabWidget tabs = home.getTabWidget();
		assertEquals(6, tabs.getTabCount());
		for (int i = 0; i < 6; i++) {
			assertEquals(titles[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString());
			// getCreatedFromResId names the resource the drawable was inflated from, here each
			// tab's state-list selector.
			assertEquals(indicators[i], shadowOf(icon(home, i)).getCreatedFromResId());
		}
		assertEquals(2, home.getTabHost().getCurrentTab());
		assertTrue(home.getCurrentActivity() instanceof CalendarActivity);
		assertEquals("Calendar", home.getTitle().toString());
		// A StateListDrawable's current drawable follows the tab's selected state. The current tab
		// therefore shows its selected icon, and tab 0 shows its unselected one.
		assertEquals(R.drawable.ic_tab_calendar_selected, shadowOf(((StateListDrawable) icon(home, 2)).getCurrent()).getCreatedFromResId());
		assertEquals(R.drawable.ic_tab_classes_unselected, shadowOf(((StateListDrawable) icon(home, 0)).getCurrent()).getCreatedFromResId());
	}

	/**
	 * Reads the ImageView with the framework id android.R.id.icon inside the indicator view of tab
	 * number tab.
	 */
	private static Drawable icon(HomeScreen home, int tab) {
		return ((ImageView) home.getTabWidget().getChildTabViewAt(tab).findViewById(android.R.id.icon)).getDrawable();
	}
}
