/*
 * Adapter that shows a list of maps keyed by "title". Each row is inflated from a layout holding
 * an icon and a text view. The icon is chosen by comparing the title, ignoring case, against six
 * known names. getView wraps each newly inflated row in a reusable vertical container.
 */
package com.welrelio.onslowconnect.view;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class DashboardListAdapter extends BaseAdapter {

	/**
	 * Every map needs a "title" entry, because getDashboardView calls equalsIgnoreCase on it and a
	 * missing title throws a NullPointerException.
	 */
	private ArrayList<HashMap<String, String>> listItems 	= null;
	private Context context 								= null;

	public DashboardListAdapter(Context context, int textViewResourceId,
			ArrayList<HashMap<String, String>> dataItems) {
		this.context = context;
		this.listItems = dataItems;
	}

	static class ViewHolder {
		ImageView imgIcon;
		TextView txtTitle;
	}

	/**
	 * Inflates a new row on every call, so the row itself is never recycled; only the outer
	 * container from getView is.
	 */
	public LinearLayout getDashboardView(int position) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout row = (LinearLayout) inflater.inflate(
				R.layout.customlistitem, null);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		ImageView icon = (ImageView) row.findViewById(R.id.icon);

		HashMap<String, String> item = listItems.get(position);

		// The comparison ignores case, so "homework" still matches Homework. A title matching none
		// of the six leaves the icon as the layout defines it.
		if (item.get("title").equalsIgnoreCase("Classes")) {
			icon.setImageResource(R.drawable.ic_main_classes);
		} else if (item.get("title").equalsIgnoreCase("Homework")) {
			icon.setImageResource(R.drawable.ic_main_homework);
		} else if (item.get("title").equalsIgnoreCase("Calendar")) {
			icon.setImageResource(R.drawable.ic_main_calendar);
		} else if (item.get("title").equalsIgnoreCase("Blogs")) {
			icon.setImageResource(R.drawable.ic_main_blogs);
		} else if (item.get("title").equalsIgnoreCase("Announcements")) {
			icon.setImageResource(R.drawable.ic_main_announcement);
		} else if (item.get("title").equalsIgnoreCase("Communicator")) {
			icon.setImageResource(R.drawable.ic_main_communicator);
		}

		TextView text = (TextView) row.findViewById(R.id.text1); 
		text.setText(item.get("title"));
		text.setTextColor(Color.BLACK);
		// Text size 25 in the TextView default unit, which is scaled pixels.
		text.setTextSize(25);

		return row;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.v("KNect", "Inside getView : " + position);
		LinearLayout layout = null;

		if (convertView == null) {
			layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
		} else {
			layout = (LinearLayout) convertView;
		}
		// Clearing the reused container keeps exactly one row inside it.
		layout.removeAllViews();

		// A position at or beyond the end leaves the container empty.
		if (position < getCount()) {
			layout.addView(getDashboardView(position));
		}

		return layout;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the title map itself.
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
