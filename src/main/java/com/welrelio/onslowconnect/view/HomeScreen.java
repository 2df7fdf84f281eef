/*
 * Builds one tab for each recognised title in the Tags extra, each tab holding the matching
 * activity and its own indicator drawable, then selects the tab at Position. Tabs are added in the
 * order of Tags.
 */
package com.welrelio.onslowconnect.view;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Hosts the main screens as tabs. DashboardScreen passes every tab title in "Tags" and the tapped
 * dashboard row in "Position", which is used as the tab index, so the titles must keep the
 * dashboard order. The child activities run embedded and reach this screen through getParent().
 */
public class HomeScreen extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Later themes' tab indicators hide the icon when there is a title.
		setTheme(android.R.style.Theme);
		// The theme is set before this call so it applies when the window and the tab widgets are
		// created.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homescreen);

		Intent intent = getIntent();
		String[] tags = intent.getStringArrayExtra("Tags");
		// Defaults to the first tab when the extra is missing.
		int position = intent.getIntExtra("Position", 0);

		TabHost tabHost = getTabHost();
		Resources res = getResources();

		// Without Tags, no tab is added at all.
		if (tags != null) {
			for (String title : tags) {
				Class<?> activityClass;
				int indicatorId;
				if ("Classes".equals(title)) {
					activityClass = ClassesActivity.class;
					indicatorId = R.drawable.tabbehaviour_classes;
				} else if ("Homework".equals(title)) {
					activityClass = HomeworkActivity.class;
					indicatorId = R.drawable.tabbehaviour_homework;
				} else if ("Calendar".equals(title)) {
					activityClass = CalendarActivity.class;
					indicatorId = R.drawable.tabbehaviour_calendar;
				} else if ("Blogs".equals(title)) {
					activityClass = BlogActivity.class;
					indicatorId = R.drawable.tabbehaviour_blogs;
				} else if ("Announcements".equals(title)) {
					activityClass = AnnouncementActivity.class;
					indicatorId = R.drawable.tabbehaviour_announcement;
				} else if ("Communicator".equals(title)) {
					activityClass = CommunicatorActivity.class;
					indicatorId = R.drawable.tabbehaviour_communicator;
				} else {
					// Unknown titles get no tab.
					continue;
				}

				// The title is both the tab's tag and its label, so two equal titles give two tabs
				// that share a tag.
				TabHost.TabSpec spec = tabHost.newTabSpec(title)
						.setIndicator(title, res.getDrawable(indicatorId))
						.setContent(new Intent(this, activityClass));
				// Skipped titles add no tab, so later indexes drop by one: with Tags Classes, Foo,
				// Blogs, the Blogs tab is index 1, not 2.
				tabHost.addTab(spec);
			}
		}

		// Out-of-range positions are ignored by the TabHost.
		tabHost.setCurrentTab(position);
	}
}
