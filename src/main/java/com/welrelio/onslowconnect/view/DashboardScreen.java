/*
 * Start screen that lists six fixed sections and routes taps. The row at Activities_Position opens
 * ActivityActivity. The row at COMMUNICATOR_POSITION launches a separate installed app's login
 * activity, or offers to install that app if it is missing. Every other row opens HomeScreen with
 * the tab titles and the tapped position. Back presses are ignored and the options menu has a
 * logout item that finishes the activity. The web-service callbacks required by the base class do
 * nothing here.
 */
package com.welrelio.onslowconnect.view;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.welrelio.onslowconnect.webservices.model.WebServiceModel;

import java.util.ArrayList;
import java.util.HashMap;

public class DashboardScreen extends WBBaseActivity{
	/**
	 * Menu.FIRST serves as the logout item id, and onOptionsItemSelected matches on it.
	 */
	static final int logout = Menu.FIRST;
	private ListView dashboardListView 						= null;
	/**
	 * dataItems feeds the list adapter, while tabItems supplies the titles sent to HomeScreen.
	 */
	ArrayList<HashMap<String, String>> dataItems 			= null;
	ArrayList<HashMap<String, String>> tabItems 			= null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboardscreen);

		dashboardListView = (ListView) findViewById(R.id.dashboardList);

		dashboardListView.requestFocusFromTouch();
		dashboardListView.setCacheColorHint(Color.TRANSPARENT);
		dashboardListView.smoothScrollBy(0, -1);
		dashboardListView.setScrollingCacheEnabled(false);
		dashboardListView.clearDisappearingChildren();
		registerForContextMenu(dashboardListView);
		dashboardListView.setFocusableInTouchMode(true);

		dataItems = getDashboardData();
		tabItems = getTabsData();
		DashboardListAdapter adapter = new DashboardListAdapter(this, R.layout.customlistitem, dataItems);
		dashboardListView.setAdapter(adapter);

		dashboardListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				// The row order in getDashboardData decides which row matches each position
				// constant.
				if(position ==AppConstants.Activities_Position){
					Intent intent=new Intent(DashboardScreen.this, ActivityActivity.class);
					startActivity(intent);
				}
				else if (position==AppConstants.COMMUNICATOR_POSITION){
					
					// Package name of the separate app that the Communicator row launches.
					String packageName="ocs.android";
					try {
						// PackageManager throws NameNotFoundException for a package that is not
						// installed. The catch below handles that and any other exception.
						final ApplicationInfo ai = getPackageManager().getApplicationInfo(packageName, 0);
							if (ai != null) {
								Intent intent=new Intent();
								// The target component name is built as the package name plus
								// ".LoginActivity".
								intent.setClassName(packageName, packageName+".LoginActivity");
								startActivity(intent);
							}
					}
					catch (Exception e) {
						// On any failure the user is prompted to install the package from its
						// store page.
						promptForInstallation("https://market.android.com/details?id="+packageName, "communicator Plugin Not installed !\nWould you like to download");
					}
				}
				else{
					Intent intent = new Intent(DashboardScreen.this, HomeScreen.class);
					// Titles are copied in list order, and the tapped position indexes that same
					// order. For example, tapping Blogs sends Position 3 with tags[3] equal to
					// "Blogs".
					String[] tags = new String[tabItems.size()];
					for (int i = 0; i < tabItems.size(); i++) {
						HashMap<String, String> map = tabItems.get(i);
						tags[i] = map.get("title");
					}
					intent.putExtra("Tags", tags);
					intent.putExtra("Position", position);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Fixed order: Classes, Homework, Calendar, Blogs, Announcements, Communicator, at positions 0
	 * to 5. The icon matching in DashboardListAdapter relies on these exact titles.
	 */
	ArrayList<HashMap<String, String>> getDashboardData() {
		ArrayList<HashMap<String, String>> dataItems = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> classes = new HashMap<String, String>();
		classes.put("title", "Classes");
		dataItems.add(classes);

		HashMap<String, String> homework = new HashMap<String, String>();
		homework.put("title", "Homework");
		dataItems.add(homework);

		HashMap<String, String> calendar = new HashMap<String, String>();
		calendar.put("title", "Calendar");
		dataItems.add(calendar);

		HashMap<String, String> blogs = new HashMap<String, String>();
		blogs.put("title", "Blogs");
		dataItems.add(blogs);

		HashMap<String, String> announcements = new HashMap<String, String>();
		announcements.put("title", "Announcements");
		dataItems.add(announcements);

		HashMap<String, String> communicator = new HashMap<String, String>();
		communicator.put("title", "Communicator");
		dataItems.add(communicator);

		return dataItems;
	}

	/**
	 * The same six titles in the same order, built as separate maps, so the positions line up with
	 * the dashboard rows.
	 */
	ArrayList<HashMap<String, String>> getTabsData() {
		ArrayList<HashMap<String, String>> dataItems = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> classes = new HashMap<String, String>();
		classes.put("title", "Classes");
		dataItems.add(classes);

		HashMap<String, String> homework = new HashMap<String, String>();
		homework.put("title", "Homework");
		dataItems.add(homework);

		HashMap<String, String> calendar = new HashMap<String, String>();
		calendar.put("title", "Calendar");
		dataItems.add(calendar);

		HashMap<String, String> blogs = new HashMap<String, String>();
		blogs.put("title", "Blogs");
		dataItems.add(blogs);
		
		HashMap<String, String> announcements = new HashMap<String, String>();
		announcements.put("title", "Announcements");
		dataItems.add(announcements);

		HashMap<String, String> communicator = new HashMap<String, String>();
		communicator.put("title", "Communicator");
		dataItems.add(communicator);

		return dataItems;
	}

	@Override
	public void notifyWBResponce(WebServiceModel servicemodel) {
	}

	@Override
	public WebServiceModel processService() throws Exception {
		// This screen makes no web-service call, so it returns no model.
		return null;
	}

	@Override
	public void notifyWBResponceError(WebServiceModel serviceModel) {
	}

	/**
	 * The empty body keeps the back key from leaving this screen; the logout menu item is the way
	 * out.
	 */
	@Override
	public void onBackPressed() {}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, logout, 0, R.string.Logout_MenuButton_Name).setIcon(R.drawable.logout);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case logout:
			// Closes this activity.
			finish();
			break;
		}
		// Returns true for every item, including ids that are not handled.
		return true;
	}
}
