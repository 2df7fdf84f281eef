/*
 * Lists the available activities, here a single entry, through ActivitiesListAdapter and opens
 * ActivitiesDetail when a row is tapped, passing the page address as the "url" extra. The options
 * menu holds one Home item that returns to the dashboard.
 */
package com.welrelio.onslowconnect.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class ActivityActivity extends Activity{

	/**
	 * Each string becomes one row, and the array's length is the list's item count.
	 */
	String[] listItems = { "Clickerschool" };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activities);
		
		ListView listView = (ListView) findViewById(R.id.activitiesList);
		ActivitiesListAdapter listviewAdapter = new ActivitiesListAdapter(this, R.layout.activities_list_item, listItems);
		listView.setAdapter(listviewAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				
				// Every row opens the same address, whatever its position.
				String strUrl = "http://connect.clickerschool.com/";
				Intent activitiesDetail = new Intent(ActivityActivity.this, ActivitiesDetail.class);
				activitiesDetail.putExtra("url", strUrl);
				ActivityActivity.this.startActivity(activitiesDetail);
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuItem homeItem = menu.add(0, 4, 0, R.string.Home_MenuButton_Name);
		homeItem.setIcon(R.drawable.menu_icon_home);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Every menu action returns to the dashboard.
		Intent intent = new Intent(this, DashboardScreen.class);
		// CLEAR_TOP finishes the activities stacked above an existing dashboard, so pressing Back
		// does not come back here.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);

		return true;
	}
}
