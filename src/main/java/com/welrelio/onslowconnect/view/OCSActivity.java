/*
 * Shows a one-row list holding "Communicator"; tapping the row starts the LoginActivity of the
 * package ocs.android when it is installed, and otherwise opens a dialog offering a store link.
 * The options menu holds a Home item that returns to DashboardScreen.
 */
package com.welrelio.onslowconnect.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class OCSActivity extends Activity{
	/**
	 * Item id given to the Home menu entry.
	 */
	static final int home =6;
	ArrayList<String> listItems = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homescreencontentscreen);

		listItems.add("Communicator");

		ListView list = new ListView(this);

		//  Sets the list adapter.
		BlogsMainListAdapter adapter=new BlogsMainListAdapter(this,R.layout.blogs_list_item, listItems);

		list.setAdapter(adapter);

		// contentLayout comes from the homescreencontentscreen layout set just above.
		final LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		layout.addView(list);
		final String message = "communicator Plugin Not installed !\nWould you like to download";
		final String strMarketLink = "https://market.android.com/details?id=ocs.android";
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) 
			{
				try
				{
					// getApplicationInfo throws when the package isn't installed, and that
					// exception is how a missing app is detected.
					ApplicationInfo ai = getPackageManager()
					.getApplicationInfo("ocs.android", 0);
					if (ai != null)
					{
						Intent i = new Intent();
						i.setClassName("ocs.android", "ocs.android.LoginActivity");
						startActivity(i);
					}
				}catch (Exception ex){
					promptForInstallation( strMarketLink,message);
				}

			}
		});
	}
	//When application is not installed
	public void promptForInstallation(String strMarketLink,String strDialogMsg){
		Dialog dialog = new Dialog(this,R.style.Dialog);
		LayoutInflater oLayoutInflater =  (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View oDialogView = oLayoutInflater.inflate(R.layout.dialogview, null);
		TextView oTextView=(TextView)oDialogView.findViewById(R.id.message);
		oTextView.setText(strDialogMsg);
		dialog.setContentView(oDialogView);

		// The buttons are looked up on the dialog after setContentView, which places the inflated
		// view inside it.
		Button ok = (Button) dialog.findViewById(R.id.positiveButton);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent oIntent = new Intent(android.content.Intent.ACTION_VIEW);
				oIntent.setData(Uri.parse(strMarketLink));
				// Opening the link closes the dialog as well, so returning from the store shows
				// the list again.
				startActivity(oIntent);
				dialog.dismiss();
			}
		});
		Button no = (Button) dialog.findViewById(R.id.negativeButton);
		no.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0,home, 0, R.string.Home_MenuButton_Name).setIcon(R.drawable.menu_icon_home);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item leads here; FLAG_ACTIVITY_CLEAR_TOP reuses an existing DashboardScreen
		// in the task and finishes the activities above it.
		Intent intent = new Intent(this, DashboardScreen.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		return true;
		

	}

}
